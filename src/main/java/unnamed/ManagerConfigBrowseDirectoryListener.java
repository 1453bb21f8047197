package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

/**
 * Fills a text field with a directory chosen in a modal dialog.
 */
final class ManagerConfigBrowseDirectoryListener implements ActionListener
{
    /**
     * The field gives the starting directory and receives the chosen one.
     */
    private JTextComponent field;
    private ManagerConfigPanel owner;

    ManagerConfigBrowseDirectoryListener(ManagerConfigPanel owner, JTextComponent field)
    {
        this.owner = owner;
        this.field = field;
    }

    /**
     * Open a file chooser window on a directory selection.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // create a file chooser for picking a directory
        JFileChooser chooser = new FileChooser();

        // force the dialog to only allow directory selection
        chooser.setDialogTitle("Choose a directory...");
        // The catch-all filter is removed so DirectoryFilter is the only one offered.
        chooser.setAcceptAllFileFilterUsed(false);
        // Only directories can be chosen.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The dialog opens at the field's current text; an empty or invalid path is left to the
        // chooser to handle.
        chooser.setCurrentDirectory( new File(field.getText()) );
        // The listener argument is ignored by the filter.
        chooser.setFileFilter(new DirectoryFilter(this));

        // prompt the modal dialog until the user clicks OK or Cancel
        int option = chooser.showDialog(owner.dialog, "OK");

        // on approval, put the chosen directory's path into the field
        if (option == JFileChooser.APPROVE_OPTION) {

            // grab the selected file and store away its path
            File opened = chooser.getSelectedFile();
            // An absolute path is stored even when the chooser returned a relative one.
            field.setText( opened.getAbsolutePath() );
        }
        // otherwise no change to the displayed value
    }
}
