package com.tortaria.logmx.util.gui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * A listener that records undoable edits in an UndoManager.
 */
final class UndoEditListener implements UndoableEditListener {
    private UndoManager undoManager; 

    /**
     * Creates a new UndoEditListener.
     *
     * @param undoManager UndoManager instance to manage undos
     */
    UndoEditListener(UndoManager undoManager) {
        // Every edit reported to this listener goes into this manager. Undo and redo actions
        // sharing the same manager will then see these edits.
        this.undoManager = undoManager;
    }
    
    /** {@inheritDoc} */
    public final void undoableEditHappened(UndoableEditEvent e) {
        // Called when a change occurs
        undoManager.addEdit(e.getEdit());
    }
}
