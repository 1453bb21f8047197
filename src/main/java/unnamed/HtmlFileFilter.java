/*
 * File chooser filter that accepts directories, for navigation, and files whose path ends in .html
 * in any case; a .htm file is not shown.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class HtmlFileFilter
extends FileFilter
{
	HtmlFileFilter(HtmlOptionsPanel owner){}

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
			return file.getAbsolutePath().toLowerCase().endsWith(".html");
		}
	}

	@Override
	public final String getDescription()
	{
		return "HTML files (*.html)";
	}
}
