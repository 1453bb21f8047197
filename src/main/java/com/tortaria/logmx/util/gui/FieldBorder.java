package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import unnamed.AppMetalTheme;

/**
 * Border of a number field: a thin line, in the theme color while the field has the focus, and
 * a small margin.
 */
final class FieldBorder extends AbstractBorder {

	private final IntegerField field;
	private final Color lineColor;

	FieldBorder(IntegerField field, Color background) {
		this.field = field;
		// Derived once from the background given; later background changes do not affect it.
		this.lineColor = background.darker();
	}

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(field.hasFocus() ? AppMetalTheme.primary1 : lineColor);
		// Width and height minus 1, since drawRect covers one pixel more than given.
		g.drawRect(x, y, width - 1, height - 1);
	}

	@Override
	public final Insets getBorderInsets(Component c) {
		return new Insets(2, 3, 2, 3);
	}

	@Override
	public final Insets getBorderInsets(Component c, Insets insets) {
		// The same insets as above, set into the given object instead of a new one.
		insets.set(2, 3, 2, 3);
		return insets;
	}
}
