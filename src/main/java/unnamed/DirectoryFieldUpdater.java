/*
 * Colors the default-directory field white when it is blank or names an existing directory, and
 * light red otherwise. It is wrapped into the field's document listener, so it runs after edits of
 * the field's text.
 */
package unnamed;

import java.awt.Color;
import java.io.File;

import com.tortaria.logmx.util.gui.GuiHelper;

final class DirectoryFieldUpdater implements Runnable
{
    private FileOptionsPanel panel;

    DirectoryFieldUpdater(final FileOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        final FileOptionsPanel options = this.panel;

        // refresh field status
        boolean validDirectory = true;
        String currentDirectory = null;
        // A blank or whitespace-only entry skips the file check and stays valid, so an unset
        // directory is not marked red.
        if ((currentDirectory = options.directoryField.getText().trim()).length() > 0)
        {
            final File currentDirFile = new File(options.directoryField.getText());
            if (!currentDirFile.exists() || !currentDirFile.isDirectory())
                validDirectory = false;
        }
        options.directoryField.setBackground(validDirectory ? Color.WHITE : GuiHelper.lightRed);
    }
}
