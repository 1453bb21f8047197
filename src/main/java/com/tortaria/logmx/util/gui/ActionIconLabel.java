package com.tortaria.logmx.util.gui;

import javax.swing.ImageIcon;

/**
 * A clickable, hover-able icon label.
 */
public final class ActionIconLabel extends HoverIconLabel {
    /**
     * Creates a new ActionIconLabel with an enlargement/hover scale of 1.15x.
     *
     * @param icon icon displayed on this label
     * @param tooltip label's tool tip text
     * @param action <code>Runnable</code> to be run when this label is clicked
     */
    public ActionIconLabel(ImageIcon icon, String tooltip, Runnable action) {
        // Uses the same default 1.15 hover scale as HoverIconLabel.
        this(icon, tooltip, action, 1.15f);
    }

    /**
     * Creates a new ActionIconLabel.
     *
     * @param icon icon displayed on this label
     * @param tooltip label's tool tip text
     * @param action <code>Runnable</code> to be run when this label is clicked
     * @param hoverScale enlargement/hover scale of the icon
     */
    public ActionIconLabel(ImageIcon icon, String tooltip,
            Runnable action, float hoverScale) {
        super(icon, hoverScale);

        setToolTipText(tooltip);

        // Add a mouse listener which will call the given action
        addMouseListener(new LeftClickListener(this, action));
    }
}
