package com.tortaria.logmx.util.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OwnerWindowListener extends WindowAdapter {
    private OwnedDialog dialog;
                
    OwnerWindowListener(OwnedDialog dialog) {
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    public final void windowActivated(WindowEvent evt) {
        // Whenever the dialog is activated, disable the owner
        dialog.owner.setEnabled(false);

        super.windowActivated(evt);
    }

    /** {@inheritDoc} */
    public final void windowClosed(WindowEvent evt) {
        // When this dialog is closed, it is not necessary anymore to disable the
        // owner. 
        dialog.owner.setEnabled(true);
        
        super.windowClosed(evt);
    }
}
