package unnamed;

import java.util.List;

/**
 * One export to run: the entries, the file to write (null for the clipboard or a new tab), the
 * settings (format, fields and format options) and who follows its progress. In this edition
 * every exporter stops before writing (evaluation limit), so only the settings are kept.
 */
public final class ExportRequest {

	/** Format, fields and options. */
	final ExportSettings settings;

	ExportRequest(List<?> entries, String filePath, ExportSettings settings, ExportListener listener) {
		// The reference is kept as given; later changes to these settings show through here.
		this.settings = settings;
	}
}
