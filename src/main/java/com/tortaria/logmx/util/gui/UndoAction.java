/*
 * Swing action, labeled as given, that undoes the last edit of an UndoManager when one is
 * available.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

final class UndoAction extends AbstractAction { 
    private UndoManager undoManager; 

    UndoAction(String label, UndoManager undoManager) { 
        super(label); 
        this.undoManager = undoManager;
    } 
    
    public final void actionPerformed(ActionEvent e) { 
        try { 
            // The canUndo check makes the action do nothing when the undo history is empty.
            if (undoManager.canUndo()) {
                undoManager.undo();
            }
        } catch (CannotUndoException ex) { 
            ex.printStackTrace(); 
        } 
    } 
}
