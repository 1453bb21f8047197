/*
 * Runnable that re-runs updateTooltip on its helper; DateFormatHelper wraps it with
 * GuiHelper.asDocumentListener for live updates.
 */
package com.tortaria.logmx.util.gui;

final class DocumentUpdater implements Runnable {
    private DateFormatHelper owner = null;
    DocumentUpdater(DateFormatHelper owner) {
        this.owner = owner;
        return;
    }

    @Override
    public final void run() {
        owner.updateTooltip();
        return;
    }
}// DocumentUpdater
