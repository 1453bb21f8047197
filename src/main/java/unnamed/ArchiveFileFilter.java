package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import com.tortaria.logmx.mgr.managers.ArchiveUtils;
import com.tortaria.logmx.util.FileUtils;

/**
 * Accepts directories, so the user can navigate, plus files whose extension is in ArchiveUtils'
 * list.
 */
final class ArchiveFileFilter extends FileFilter
{
    /**
     * The extension list is fetched once, when the filter is created.
     */
    private List<String> archiveExtensions = ArchiveUtils.getAllExtensions();

    ArchiveFileFilter(LocalFileChooserPanel panel) { /* no - op */ }

    @Override
	public final boolean accept(File file)
	{
		// A null file is rejected before any file system call is made.
		if (file == null) return false;
		
		// always accept directories
        if (file.isDirectory())
            return true;

		// get the extension of the file
		String ext = FileUtils.extension(file.getName());

		// return true for explicitly supported extensions, false otherwise
		return archiveExtensions.contains("." + ext.toLowerCase());
	}

    /**
     * This description is a fixed label and is not derived from archiveExtensions.
     */
    @Override
	public final String getDescription()
	{
		// the name shown for this file-filter option, and returned when this
		//  filter is currently selected.
		return "Compressed files (auto-detect log format)  (*.zip, *.tgz, *.tar.gz, ...)";
	}
}
