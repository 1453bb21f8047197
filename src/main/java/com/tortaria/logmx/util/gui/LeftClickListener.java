/*
 * Runs an ActionIconLabel's action on a click, but only with the left button and only while the
 * label is enabled.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LeftClickListener extends MouseAdapter {
    private Runnable action;
    private ActionIconLabel iconLabel;
        
    LeftClickListener(ActionIconLabel iconLabel, Runnable action) {
        this.iconLabel = iconLabel;
        this.action = action;
    }

    /** {@inheritDoc} */
    public final void mouseClicked(MouseEvent evt) {
        // A disabled label ignores the click, so the action does not run.
        if (!iconLabel.isEnabled()) {
            return;
        }
        
        // Proceed only if the left mouse button is clicked
        if (evt.getButton() == MouseEvent.BUTTON1) {
            action.run();
        }
    }
}
