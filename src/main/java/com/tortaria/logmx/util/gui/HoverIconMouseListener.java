/*
 * Shows a scaled copy of a HoverIconLabel's icon while the mouse is over it, and restores the base
 * icon on exit, without changing the base icon.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverIconMouseListener extends MouseAdapter {
    private float scale;
    private HoverIconLabel label;
                
    HoverIconMouseListener(HoverIconLabel label, float scale) {
        this.label = label;
        this.scale = scale;
    }

    /** {@inheritDoc} */
    public final void mouseEntered(MouseEvent evt) {
        // The scaled icon is built once and kept in the label until setIcon clears it.
        if (label.hoverIcon == null && label.baseIcon != null) {
            label.hoverIcon = GuiHelper.scaleIcon(label.baseIcon, scale);
        }
        
        label.setDisplayedIcon(label.hoverIcon);
    }

    /** {@inheritDoc} */
    public final void mouseExited(MouseEvent evt) {
        label.setDisplayedIcon(label.baseIcon);
    }
}
