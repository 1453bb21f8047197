package com.tortaria.logmx.util.gui;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label painted with a given opacity, e.g. 0.4 to show the icon of a disabled row faded.
 */
public class AlphaLabel extends JLabel {

    /** Opacity, from 0 (invisible) to 1 (opaque). */
    private float alpha;

    /**
     * @param alpha opacity, from 0 (invisible) to 1 (opaque)
     */
    public AlphaLabel(float alpha) {
        super();
        this.alpha = alpha;
    }

    /**
     * @param alpha opacity, from 0 (invisible) to 1 (opaque)
     */
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * The background is painted opaque; only the text and icon take the opacity.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // A copy of the graphics takes the composite, so the caller's graphics keep theirs.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // alpha must be within 0 to 1, or getInstance throws IllegalArgumentException.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
            // The background is already painted: the label must not paint it again.
            boolean opaque = isOpaque();
            setOpaque(false);
            super.paintComponent(g2);
            // Restored after painting, so isOpaque() keeps its value outside this method.
            setOpaque(opaque);
        } finally {
            g2.dispose();
        }
    }
}
