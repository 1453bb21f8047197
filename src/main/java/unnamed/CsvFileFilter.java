/*
 * File chooser filter that shows directories, so the user can navigate, and files whose path ends
 * in .csv in any letter case.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class CsvFileFilter
extends FileFilter
{
	CsvFileFilter(CsvExportPanel owner){}

	@Override
	public final boolean accept(File file)
	{
		if(file == null)
		{
			return false;
		}
		else if(file.isDirectory())
		{
			return true;
		}
		else
		{
			return file.getAbsolutePath().toLowerCase().endsWith(".csv");
		}
	}

	@Override
	public final String getDescription()
	{
		return "CSV files (*.csv)";
	}
}
