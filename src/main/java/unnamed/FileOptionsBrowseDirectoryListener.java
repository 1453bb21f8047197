/*
 * Handles the browse button of a FileOptionsPanel: it opens a file chooser with no starting file,
 * parented on the panel's iconSet, and on OK writes the absolute path of the chosen file into the
 * panel's directoryField. Cancelling leaves the field as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.tortaria.logmx.util.gui.GuiHelper;

final class FileOptionsBrowseDirectoryListener implements ActionListener
{
    private FileOptionsPanel options;

    FileOptionsBrowseDirectoryListener(final FileOptionsPanel options)
    {
        this.options = options;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        final JFileChooser chooser = GuiHelper.createFileChooser((File) null);
        chooser.setDialogTitle("Choose the default \"Open\" directory...");

        // write chosen directory in the field
        final int options;
        // The local int shadows the panel field, so the panel is reached through this.options.
        if ((options = chooser.showDialog(this.options.iconSet, "OK")) == JFileChooser.APPROVE_OPTION)
        {
            final File f = chooser.getSelectedFile();
            this.options.directoryField.setText(f.getAbsolutePath());
        }
    }
}
