package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * <p>A shadow border component.</p>
 * 
 */
public final class ShadowBorder implements Border {

    /** Preset colors */
    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    
    /** Preset colors */
    private static final Color SHADOW = new Color(0, 0, 0, 150);

    /**
     * <p>Gets area into which border components can be placed.</p>
     * 
     * @param c the component that the border insets apply to
     * @return the shadow border insets
     */
    @Override
	public final Insets getBorderInsets(Component c) {
        // 10 pixels on every side, the thickness of the corner squares and edge strips painted
        // below.
        return new Insets(10, 10, 10, 10);
    }

    /**
     * <p>Returns whether or not the border is opaque.</p>
     * 
     * @return <code>true</code> if the border is opaque
     */
    @Override
	public final boolean isBorderOpaque() {
        return true;
    }

    /**
     * <p>Paints the shadow border.</p>
     * 
     * @param c the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param w the width of the painted border
     * @param h the height of the painted border
     */
    @Override
	public final void paintBorder(Component c,
            Graphics g,
            int x,
            int y,
            int w,
            int h) {
        Color originalColor = g.getColor();

        Graphics2D g2 = (Graphics2D)g;

        // The corner paints use radius 7, stored as (7, 7), so the fade reaches transparent about
        // 9.9 pixels from the corner point, inside the 10-pixel square.
        g2.setPaint(new RadialPaint(10, 10, SHADOW, 7, TRANSPARENT));
        // The four corner squares alternate with the edge strips, each strip 20 pixels shorter
        // than its side.
        g.fillRect(x, y, 10, 10);

        // The top strip runs from transparent at y 0 to shadow at y 10, darkest next to the
        // component.
        g2.setPaint(new GradientPaint(0, 0, TRANSPARENT, 0, 10, SHADOW, false));
        g.fillRect(10, y, w - 20, 10);

        g2.setPaint(new RadialPaint(w - 10, y + 10, SHADOW, 7, TRANSPARENT));
        g.fillRect(w - 10, y, 10, 10);

        g2.setPaint(new GradientPaint(w - 10, y + 10, SHADOW, w, y + 10, TRANSPARENT, false));
        g.fillRect(w - 10, y + 10, 10, h - 20);

        g2.setPaint(new RadialPaint(w - 10, h - 10, SHADOW, 7, TRANSPARENT));
        g.fillRect(w - 10, h - 10, 10, 10);

        g2.setPaint(new GradientPaint(x + 10, h - 10, SHADOW, x + 10, h, TRANSPARENT, false));
        g.fillRect(x + 10, h - 10, w - 20, 10);

        g2.setPaint(new RadialPaint(x + 10, h - 10, SHADOW, 7, TRANSPARENT));
        g.fillRect(x, h - 10, 10, 10);

        g2.setPaint(new GradientPaint(x, y + 10, TRANSPARENT, x + 10, y + 10, SHADOW, false));
        g.fillRect(x, y + 10, 10, h - 20);

        // On a Graphics2D, setColor also replaces the paint, so this drops the last gradient as
        // well.
        g.setColor(originalColor);
    }

}
