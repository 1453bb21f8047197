/*
 * Click handler for the tooltip help icon: opens the date formats help page, parented to whichever
 * window currently has focus.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.HelpLauncher;

final class HelpLinkListener extends MouseAdapter {
    HelpLinkListener(DateFormatTip owner) {
        return;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        HelpLauncher.showHelp(GuiHelper.getFocusedWindow(), "Date formats", HelpLauncher.DATE_FORMATS);
        return;
    }
}// HelpLinkListener
