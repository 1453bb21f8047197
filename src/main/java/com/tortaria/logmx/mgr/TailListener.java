package com.tortaria.logmx.mgr;

import javax.swing.SwingUtilities;

import unnamed.FileCallback;
import unnamed.LogTab;

/**
 * Registered on a tab opened in tail mode: each time entries are added to the tab, its table is
 * scrolled to its last entry, so the end of the log stays in view.
 */
public final class TailListener implements FileCallback {

    public TailListener() {
    }

    @Override
    public final void handleFile(final LogTab tab) {
        if (tab == null || tab.getRowUpdater() == null) {
            return;
        }
        // Scrolling touches Swing components, so it is queued on the event dispatch thread,
        // whichever thread calls handleFile.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Tested when the task runs, since entries may have changed after the call.
                if (tab.getEntries().size() != 0) {
                    tab.getRowUpdater().scrollToBottom();
                }
            }
        });
    }
}
