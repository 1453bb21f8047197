/*
 * Mouse listener that runs its Runnable on each mouse press, of any button, rather than on a
 * completed click.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RunOnPressListener extends MouseAdapter {
    private Runnable action;
            
    RunOnPressListener(Runnable action) {
        this.action = action;
    }

    public final void mousePressed(MouseEvent e) {
        action.run();
    }
}
