/*
 * Swing action, labeled as given, that redoes the next edit of an UndoManager when one is
 * available.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

final class RedoAction extends AbstractAction { 
    private UndoManager undoManager;
    
    RedoAction(String label, UndoManager undoManager) {
        super(label); 
        this.undoManager = undoManager;
    } 

    public final void actionPerformed(ActionEvent e) {
        try {
            // The canRedo check makes the action do nothing when there is nothing left to redo.
            if (undoManager.canRedo()) {
                undoManager.redo(); 
            }
        } catch (CannotRedoException ex) { 
            ex.printStackTrace(); 
        } 
    }
}
