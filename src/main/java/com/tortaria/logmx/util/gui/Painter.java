package com.tortaria.logmx.util.gui;

import java.awt.Graphics;

/**
 * The implementation should paint additional content on the panel.
 */
public interface Painter {
    /**
     * Called with the panel's current width and height after any background painting.
     */
    void paint(Graphics g, int width, int height);
}
