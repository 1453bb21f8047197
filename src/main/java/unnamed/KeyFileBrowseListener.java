package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Listener bound to the private key file browser button.
 */
final class KeyFileBrowseListener implements ActionListener {
    /** Reference to the parent dialog window. */
    private UserAccountDialog dialog = null;

    /**
     * Creates the listener.
     *
     * @param uad  the dialog
     */
    KeyFileBrowseListener(final UserAccountDialog uad) {
        dialog = uad;
    }

    /**
     * Opens a file browser and let the user select a private key file.
     * @param e the action event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Creates a file chooser to select the private key file
        JFileChooser fc = new FileChooser();
        fc.setDialogTitle("Select an OpenSSH "
                           + "DSA/RSA/ECDSA private key...");
        // Only the key filter is offered, so the chooser shows no separate all-files entry.
        fc.setAcceptAllFileFilterUsed(false);
        // Hidden files stay visible, since key files are often kept in hidden folders.
        fc.setFileHidingEnabled(false);
        // Set a file filter
        fc.addChoosableFileFilter(new KeyFileFilter(this));
        // Set the default directory containing the key
        String key = dialog.privateKeyCombo.getEditor().
                              getItem().toString().trim();
        // An empty editor leaves the chooser at its default directory. A path that points to a
        // file rather than a folder may not open where expected.
        if (key.length() > 0) {
            fc.setCurrentDirectory(new File(key));
        }
        int choice = fc.showOpenDialog(dialog);
        // On cancel or error the editor keeps its old text.
        if (choice == JFileChooser.APPROVE_OPTION) { // File was selected
            // Sets the selected file in the dialog
            dialog.privateKeyCombo.getEditor().
                setItem(fc.getSelectedFile().getAbsolutePath());
        }
    }
}
