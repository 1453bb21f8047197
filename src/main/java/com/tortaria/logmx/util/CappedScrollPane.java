/*
 * Wraps a view in a scroll pane whose preferred height is capped at 500 pixels, so a tall view
 * scrolls instead of stretching its dialog.
 */
package com.tortaria.logmx.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Caps the preferred height of the scroll pane to 500 pixels.
 */
final class CappedScrollPane extends JScrollPane {
    
    CappedScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    @Override
    public final Dimension getPreferredSize() {
        final Dimension dim = super.getPreferredSize();
        // A preferred height of 800 becomes 500, while 300 is kept unchanged.
        if (dim.height > 500) {
            dim.height = 500;
        }
        return dim;
    }
}
