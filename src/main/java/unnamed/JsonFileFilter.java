/*
 * File chooser filter that accepts directories, for navigation, and files whose path ends in .json
 * in any letter case, such as DATA.JSON.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class JsonFileFilter
extends FileFilter
{
	JsonFileFilter(JsonOptionsPanel owner){}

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
			return file.getAbsolutePath().toLowerCase().endsWith(".json");
		}
	}

	@Override
	public final String getDescription()
	{
		return "JSON files (*.json)";
	}
}
