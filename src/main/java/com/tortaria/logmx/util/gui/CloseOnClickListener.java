/*
 * Closes a tooltip: any mouse click on the component carrying this listener disposes the owning
 * window given at construction.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseOnClickListener extends MouseAdapter {
    private TooltipWindow owner = null;
    CloseOnClickListener(TooltipWindow owner) {
        super();
        this.owner = owner;
        return;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.owner.dispose();
        return;
    }
}// CloseOnClickListener
