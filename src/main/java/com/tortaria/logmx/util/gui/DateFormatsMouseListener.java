/*
 * Mouse listener that, on each mouse press, opens the "Date formats" help topic through
 * HelpLauncher, with the window given at construction as its owner.
 */
package com.tortaria.logmx.util.gui;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.HelpLauncher;

final class DateFormatsMouseListener extends MouseAdapter {
    private Window owner;
    
    DateFormatsMouseListener(Window owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public final void mousePressed(MouseEvent e) {
        HelpLauncher.showHelp(owner, "Date formats", HelpLauncher.DATE_FORMATS);
    }
}
