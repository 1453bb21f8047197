package com.tortaria.logmx.util.gui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * User interface for a simpler split pane, with its own divider. 
 */
public class SimpleSplitPaneUI extends MetalSplitPaneUI {
    /**
     * Creates the ComponentUI implementation for the passed-in component.
     *
     * @param component component to create ComponentUI implementation for
     * @return new ComponentUI implementation for the give component
     */
    public static ComponentUI createUI(JComponent component) {
        // A new UI is created for each split pane, and the component argument is not used.
        return new SimpleSplitPaneUI();
    }

    /** {@inheritDoc} */
    public BasicSplitPaneDivider createDefaultDivider() {
        // Replaces the Metal divider with SimpleSplitPaneDivider for every pane that uses this UI.
        return new DottedSplitPaneDivider(this);
    }
}
