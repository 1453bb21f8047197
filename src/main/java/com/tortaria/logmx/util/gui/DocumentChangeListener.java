/*
 * Document listener that runs the given Runnable on every kind of document change, insertions,
 * removals and attribute changes alike, so a caller reacts to any edit through one callback.
 */
package com.tortaria.logmx.util.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
    private Runnable target;
    
    DocumentChangeListener(Runnable target) {
        this.target = target;
    }
    
    /** {@inheritDoc} */
    public final void changedUpdate(DocumentEvent e) {
        target.run();
    }

    /** {@inheritDoc} */
    public final void insertUpdate(DocumentEvent e) {
        target.run();
    }

    /** {@inheritDoc} */
    public final void removeUpdate(DocumentEvent e) {     
        target.run();
    }
}
