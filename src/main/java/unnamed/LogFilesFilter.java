package unnamed;

import com.tortaria.logmx.util.FileUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories, so the user can navigate, plus files with a usual log file extension.
 */
final class LogFilesFilter extends FileFilter
{
    /**
     * The panel argument is not kept, so the filter holds no state.
     */
    LogFilesFilter(LocalFileChooserPanel panel) { /* no - op */ }

    @Override
	public final boolean accept(File file)
	{
		if (file == null) return false;

		// always accept directories
        if (file.isDirectory())
            return true;

		// The extension is lowercased, so names such as APP.LOG or trace.Txt still match.
		String ext = FileUtils.extension(file.getName()).toLowerCase();
		return ext.equals("log") || ext.equals("txt") || ext.equals("out") || ext.equals("err");
	}

    @Override
	public final String getDescription()
	{
		return "Log files (auto-detect log format)  (*.log, *.txt, *.out, *.err)";
	}
}
