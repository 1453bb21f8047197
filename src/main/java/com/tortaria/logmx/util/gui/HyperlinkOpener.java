package com.tortaria.logmx.util.gui;

import java.awt.Window;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.AppUtils;

/**
 * A HyperLinkListener that opens an activated link.
 */
final class HyperlinkOpener implements HyperlinkListener {
    private Window owner;

    /**
     * Creates a new HyperlinkOpener
     *
     * @param owner owner/parent window
     */
    HyperlinkOpener(Window owner) {
        this.owner = owner;
    }
    
    /** {@inheritDoc} */
    public final void hyperlinkUpdate(HyperlinkEvent evt) {
        // Hover enter and exit events are ignored. Only a click or other activation opens the
        // link.
        if (evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        
        // Opens the link's URL as a string, with the owner window passed along. Assumes the event
        // carries a non-null URL.
        AppUtils.openUrl(evt.getURL().toString(), owner);
    }
}
