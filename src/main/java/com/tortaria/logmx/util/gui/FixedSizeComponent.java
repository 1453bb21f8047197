package com.tortaria.logmx.util.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A JComponent class that always returns a fixed size for the preferred size
 */
final class FixedSizeComponent extends JComponent {
    private Dimension preferredSize;

    FixedSizeComponent(Dimension preferredSize) {
        super();
        this.preferredSize = preferredSize;
    }
    
    public final Dimension getPreferredSize() {
        // Returns the stored instance itself, so a caller that changes the returned Dimension
        // changes this component's preferred size.
        return preferredSize;
    }
}
