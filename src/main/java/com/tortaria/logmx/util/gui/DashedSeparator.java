package com.tortaria.logmx.util.gui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * <p>A dashed separator.</p>
 * 
 */
public final class DashedSeparator extends JPanel {

	/** The preferred size */
    private static final Dimension PREFERRED_SIZE = new Dimension(32, 15);
    
    /**
     * <p>Gets the preferred size for this panel.</p>
     * 
     * @return the preferred size for this panel
     */
    @Override
	public final Dimension getPreferredSize() {
        // The same size is returned whatever the content.
        return DashedSeparator.PREFERRED_SIZE;
    }

	/**
	 * <p>Paints the dashed separator graphics.</p>
	 * 
	 * @param g the graphics to draw
	 */
    @Override
	public final void paint(Graphics g) {
        // The line sits at the horizontal middle; for example, width 32 gives x 16, with the light
        // line at 17.
        int w = getWidth() / 2;

        Graphics2D g2d = (Graphics2D)g;

        g2d.setColor(getBackground().darker());
        
        // Dashes 2 pixels long with 2-pixel gaps.
        float dash[] = { 2, 2 };
        BasicStroke dashed = new BasicStroke(1, 
            BasicStroke.CAP_ROUND, 
            BasicStroke.JOIN_ROUND, 
            2, 
            dash, 
            0);

        g2d.setStroke(dashed);
        
        g2d.drawLine(w, 0, w, getHeight());

        // A lighter line one pixel to the right gives an etched look.
        g2d.setColor(getBackground().brighter());
        g2d.drawLine(w + 1, 0, w + 1, getHeight());
    }
}
