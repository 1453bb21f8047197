/*
 * Makes tooltips appear at once while the mouse is over the component by zeroing the shared
 * ToolTipManager's initial delay, then resets it on exit.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

final class TooltipDelayMouseListener extends MouseAdapter {
    public final void mouseEntered(MouseEvent evt) {
        ToolTipManager.sharedInstance().setInitialDelay(0);
    }
    
    public final void mouseExited(MouseEvent evt) {
        GuiHelper.resetTooltipDelay();
    }
}
