package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The panel argument is accepted but not stored.
 */
final class AllFilesFilter extends FileFilter
{
    AllFilesFilter(LocalFileChooserPanel panel) { /* no - op */ }

    /**
     * Returns true for every entry, so nothing is hidden by this filter.
     */
    @Override
	public final boolean accept(File f)
	{
		// always accept all files and directories
        return true;
	}

    /**
     * This description must differ from any typed "*.ext" pattern so it is never confused with a
     * custom filter.
     */
    @Override
	public final String getDescription()
	{
		// the name shown for this file-filter option, and returned when this
		//  filter is currently selected.
		return "All files (auto-detect log format)  (*.*)";
	}
}
