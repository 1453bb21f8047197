package com.tortaria.logmx.util.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.security.InvalidParameterException;

import javax.swing.JDialog;

/**
 * A dialog that disables its owner if it is visible, and re-enables the owner when
 * closed.
 */
public class OwnedDialog extends JDialog {
    Window owner = null;

    /**
     * Creates a new non-modal dialog with the specified <code>Dialog</code> and the title.
     *
     * @param owner owner <code>Dialog</code>
     * @param title <code>String</code> title of this dialog
     */
    public OwnedDialog(Dialog owner, String title) throws HeadlessException {
        super(owner, title, false); // Non modal
        attachOwner(owner);
    }
    
    /**
     * Creates a new non-modal dialog with the specified <code>Frame </code>and the title.
     *
     * @param owner owner <code>Frame</code>
     * @param title <code>String</code> title of this dialog
     */
    public OwnedDialog(Frame owner, String title) throws HeadlessException {
        super(owner, title, false); // Non modal
        attachOwner(owner);
    }
    
    private final void attachOwner(Window owner) {
        this.owner = owner;

        if (this.owner == null) {
            // The owner is required, because setVisible and the window listener both use it
            // directly.
            throw new InvalidParameterException("owner is null");
        }
        
        addWindowListener(new OwnerWindowListener(this));
    }

    /** {@inheritDoc} */
    public void setVisible(boolean visible) {
        // Disable the owner automatically while showing the dialog
        owner.setEnabled(!visible);
        super.setVisible(visible);
    }
}
