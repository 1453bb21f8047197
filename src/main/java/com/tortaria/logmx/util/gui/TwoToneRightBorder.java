package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Creates a border analogous to the EmptyBorder, but with a line on its right. The line
 * specified in the creation colors with two separate colors.
 */
final class TwoToneRightBorder implements Border {
    private Color firstColor;
    private Color secondColor;

    /**
     * Creates a new TwoToneRightBorder with the specified colors.
     *
     * @param first first color on the dual color line
     * @param second second color on the dual color line
     */
    TwoToneRightBorder(Color first, Color second) {
        firstColor = first;
        secondColor = second;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 0, 2);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(firstColor);
        // Vertical lines at columns width-2 and width-1 fill the 2-pixel right inset. They start
        // at y 0 no matter what y is passed in.
        g.drawLine(width-2, 0, width-2, height);
        g.setColor(secondColor);
        g.drawLine(width-1, 0, width-1, height);
        g.setColor(oldColor);
    }
}
