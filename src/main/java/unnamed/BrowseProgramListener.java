/*
 * Browse button handler of the editor's program field: it opens a file chooser with the accept-all
 * filter at the current directory from LogViewActions and, on approval, puts the chosen file's
 * absolute path in the program field.
 */
package unnamed;

import java.io.File;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BrowseProgramListener implements ActionListener
{
    private AppEditorDialog owner;

    BrowseProgramListener(AppEditorDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        JFileChooser fc = new FileChooser(LogViewActions.getCurrentDirectory(true));
        fc.setDialogTitle("Choose a program to execute...");
        fc.setAcceptAllFileFilterUsed(true);
        int choice = fc.showDialog(this.owner, "OK");

        if (choice == JFileChooser.APPROVE_OPTION)
        {
            File f = fc.getSelectedFile();
            this.owner.programField.setText(f.getAbsolutePath());
        }
    }
}
