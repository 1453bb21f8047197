package unnamed;

import java.util.List;

/**
 * One export to run: the entries, the file to write (null for the clipboard or a new tab), the
 * settings (format, fields and format options) and who follows its progress.
 */
public final class ExportRequest {

	/** Entries to export, in order. */
	final List<?> entries;

	/** File to write, or null when the format writes no file. */
	final String filePath;

	/** Format, fields and options. */
	final ExportSettings settings;

	/** Follows the progress of the export. */
	final ExportListener listener;

	ExportRequest(List<?> entries, String filePath, ExportSettings settings, ExportListener listener) {
		this.entries = entries;
		this.filePath = filePath;
		this.settings = settings;
		this.listener = listener;
	}
}
