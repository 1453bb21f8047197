package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Creates a border analogous to the EmptyBorder, but with a line on its bottom. The line
 * specified in the creation colors with two separate colors.
 */
final class TwoToneBottomBorder implements Border {
    private Color firstColor;
    private Color secondColor;

    /**
     * Creates a new TwoToneBottomBorder with the specified colors.
     *
     * @param first first color on the dual color line
     * @param second second color on the dual color line
     */
    TwoToneBottomBorder(Color first, Color second) {
        firstColor = first;
        secondColor = second;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 2, 0);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(firstColor);
        // The two lines fill the last two pixel rows, height-2 and height-1, matching the 2-pixel
        // bottom inset. The lines start at x but always end at width-1.
        g.drawLine(x, height-2, width-1, height-2);
        g.setColor(secondColor);
        g.drawLine(x, height-1, width-1, height-1);
        g.setColor(oldColor);
    }
}
