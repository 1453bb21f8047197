package unnamed;

import java.io.File;

/**
 * Filter made from a "*.ext" pattern typed in the file name field; it accepts directories and
 * files ending with the extension, case-insensitively.
 */
final class ExtensionFileFilter extends SealedFileFilter
{
    /** The extension, lower case and with its dot, e.g. ".log". */
    private final String extension;

    /** The pattern as typed, e.g. "*.LOG"; the panel finds the filter again by it. */
    private final String description;

    ExtensionFileFilter(LocalFileChooserPanel panel, String extension, String description)
    {
        super((byte) 0);
        this.extension = extension;
        this.description = description;
    }

    @Override
	public final boolean accept(File file)
	{
		// A null file is rejected rather than failing on getName().
		if (file == null) return false;
        // Directories always pass, so the user can still browse into folders.
        if (file.isDirectory())
            return true;
		// The name is lower-cased and the extension is not, so the extension must already be lower
		// case. For example, "App.LOG" matches ".log".
		return file.getName().toLowerCase().endsWith(this.extension);
	}

    @Override
	public final String getDescription()
	{
		return this.description;
	}
}
