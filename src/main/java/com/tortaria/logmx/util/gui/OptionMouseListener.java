package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on an option of the choice dialog chooses it and closes the dialog.
 */
final class OptionMouseListener extends MouseAdapter {

	private final ChoiceDialog dialog;

	OptionMouseListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// Only a double click of the left button closes the dialog; other clicks are ignored here.
		if (event.getClickCount() == 2 && event.getButton() == MouseEvent.BUTTON1) {
			dialog.dispose();
		}
	}
}
