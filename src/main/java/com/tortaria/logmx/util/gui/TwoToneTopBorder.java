package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Creates a border analogous to the EmptyBorder, but with a line on its top. The line
 * specified in the creation colors with two separate colors.
 */
final class TwoToneTopBorder implements Border {
    private Color firstColor;
    private Color secondColor;

    /**
     * Creates a new TwoToneTopBorder with the specified colors.
     *
     * @param first first color on the dual color line
     * @param second second color on the dual color line
     */
    TwoToneTopBorder(Color first, Color second) {
        firstColor = first;
        secondColor = second;
    }

    public Insets getBorderInsets(Component c) {
        // Two pixels at the top only, one for each color line. No other edge takes any space.
        return new Insets(2, 0, 0, 0);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(firstColor);
        // Paints two one-pixel rows at the top edge, which fill exactly the 2-pixel top inset. The
        // first color is on row y and the second on row y+1. The previous graphics color is
        // restored afterwards.
        g.drawLine(x, y, width-1, y);
        g.setColor(secondColor);
        g.drawLine(x, y+1, width-1, y+1);
        g.setColor(oldColor);
    }
}
