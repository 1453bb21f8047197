/*
 * File filter that shows only directories, listed under the description "Directories".
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DirectoryFilter extends FileFilter
{
    /**
     * The listener argument is ignored.
     */
    DirectoryFilter(ManagerConfigBrowseDirectoryListener listener) { /* no - op */ }

	@Override
    public final boolean accept(File f)
    {
        // accept only directories
        return f.isDirectory();
    }

    @Override
    public final String getDescription()
    {
        return "Directories";
    }
}
