package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Highlights the background of a component while the mouse is over it.
 */
final class HoverIconListener extends MouseAdapter {

	private Color normalColor = null;

	@Override
	public final void mouseEntered(MouseEvent event) {
		Component component = event.getComponent();
		// A disabled component is not highlighted, and then nothing is restored on exit.
		if (component.isEnabled()) {
			normalColor = component.getBackground();
			component.setBackground(GuiHelper.selectionBlue.brighter());
		}
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// normalColor is set only when entered while enabled, so exiting never sets a null
		// background.
		if (normalColor != null) {
			event.getComponent().setBackground(normalColor);
			normalColor = null;
		}
	}
}
