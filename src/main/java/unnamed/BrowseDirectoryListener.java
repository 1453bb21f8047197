/*
 * Browse button handler of the editor's execution directory field: a directory-only chooser opens
 * at the current directory from LogViewActions, and on approval the absolute path of the chosen
 * directory replaces the field text.
 */
package unnamed;

import java.io.File;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BrowseDirectoryListener implements ActionListener
{
    private AppEditorDialog owner;

    BrowseDirectoryListener(AppEditorDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        JFileChooser fc = new FileChooser(LogViewActions.getCurrentDirectory(true));
        fc.setDialogTitle("Choose a directory where to run program...");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int choice = fc.showDialog(this.owner, "OK");

        if (choice == JFileChooser.APPROVE_OPTION)
        {
            File f = fc.getSelectedFile();
            this.owner.directoryField.setText(f.getAbsolutePath());
        }
    }
}
