package unnamed;

import java.util.List;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ParsingProgress;

/**
 * Load tracker of a file read for a command-line export: it is given the list the reader fills,
 * and each time the reader reports progress the entries read so far are handed to the exporter.
 * The last entry of the list may still get continuation lines, so it is left for a later pass,
 * until the reader marks the reading complete.
 */
final class BatchParseListener extends ParsingProgress {

	private final ConsoleExporter exporter;

	BatchParseListener(ConsoleExporter exporter, int totalSteps) {
		super(totalSteps);
		this.exporter = exporter;
	}

	@Override
	public final void onEntriesParsed(List<LogEntry> entries, LogFileParser parser, LogTab logTab) {
		// The reader's own list is kept, not a copy, so the entries it adds later are seen on the
		// next progress report.
		this.exporter.entries = entries;
		this.exporter.currentFile = logTab;
	}

	@Override
	public final void setPercent(int percent) {
		super.setPercent(percent);
		// At least one complete entry (every entry but the last) must have been read.
		if (this.exporter.entries != null && this.exporter.entries.size() > 1) {
			ConsoleExporter.access$500(this.exporter);
		}
	}

	/**
	 * End of the reading: a log read before any progress report (shorter than one report step of
	 * the reader) is handed to the exporter here, its last entry included since it is complete.
	 */
	@Override
	public final void markComplete() {
		super.markComplete();
		// Runs only while entryCount is still 0. The increment below makes a second markComplete
		// skip this block, so the same entries are never handed over twice.
		if (this.exporter.entryCount == 0 && this.exporter.entries != null && !this.exporter.entries.isEmpty()) {
			this.exporter.processEntries();
			this.exporter.entryCount++;
		}
	}
}
