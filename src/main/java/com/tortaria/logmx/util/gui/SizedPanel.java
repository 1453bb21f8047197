package com.tortaria.logmx.util.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that allows custom painting and forced sizes.
 */
final class SizedPanel extends JPanel {
    private Painter painter;
    private boolean paintsBackground;
    private int fixedWidth;
    private int fixedHeight;

    /**
     * Create a new SizedPanel with the specified Painter, which paints additional
     * content on the panel, a LayoutManager, that lays out components on the panel and
     * with the fixed width and height. If -1 is specified as fixed width and/or height,
     * the panel's size is not changed.
     */
    SizedPanel(LayoutManager layoutManager, Painter painter, boolean paintsBackground, int fixedWidth, int fixedHeight) {
        super(layoutManager);
        
        this.painter = painter;
        this.paintsBackground = paintsBackground;
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
    }
    
    protected final void paintComponent(Graphics g) {
        // When a painter is set, the default background is painted only if paintsBackground is
        // true. Otherwise the painter draws on whatever is beneath.
        if (painter == null || paintsBackground) {
            super.paintComponent(g);
        }
            
        if (painter != null) {
            painter.paint(g, getWidth(), getHeight());
        }
    }
    
    /**
     * A value of -1 leaves that dimension unchanged. For example, fixedWidth 120 with fixedHeight
     * -1 turns 80x30 into 120x30. The Dimension passed in is changed in place and returned.
     */
    private final Dimension applyFixedSize(Dimension original) {
        if (fixedWidth != -1) {
            original.width = fixedWidth;
        }
        
        if (fixedHeight != -1) {
            original.height = fixedHeight;
        }
        
        return original;
    }
    
    /** {@inheritDoc} */
    public final Dimension getMinimumSize() {
        // The same fixed overrides apply to minimum, preferred and maximum size, so layouts can
        // neither grow nor shrink a fixed dimension.
        return applyFixedSize(super.getMinimumSize());
    }
    
    /** {@inheritDoc} */
    public final Dimension getPreferredSize() {
        return applyFixedSize(super.getPreferredSize());
    }
    
    /** {@inheritDoc} */
    public final Dimension getMaximumSize() {
        return applyFixedSize(super.getMaximumSize());
    }
}
