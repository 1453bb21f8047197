/*
 * Border that reserves one pixel at the bottom of a component and draws a single line there in the
 * color given at construction, restoring the previous graphics color afterwards.
 */
package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

final class BottomLineBorder implements Border {
    private Color color;
        
    BottomLineBorder(Color color) {
        this.color = color;
    }

    /** {@inheritDoc} */
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 1, 0);
    }
    
    /** {@inheritDoc} */
    public boolean isBorderOpaque() {
        return true;
    }

    /** {@inheritDoc} */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color oldColor = g.getColor();
        g.setColor(color);
        // The line sits on row h-1, the one pixel the bottom inset reserves.
        g.drawLine(x, h-1, w-1, h-1);
        g.setColor(oldColor);
    }
}
