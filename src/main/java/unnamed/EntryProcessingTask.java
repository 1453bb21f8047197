package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.business.LogEntry;

/**
 * Computes which of the given entries of a tab are displayed (their level group is shown, their
 * emitter is shown and they pass the tab filters) and adds them to the task's entry list; in
 * stream mode each displayed entry is put at its date among the displayed entries of the merged
 * files.
 */
final class EntryProcessingTask extends EntryTask {

	private final LogTab logTab;
	private final boolean[] levelFlags;
	private final boolean streamMode;
	private final InterlacedMerger interlacer;

	EntryProcessingTask(MainFrame frame, LogTab logTab, boolean[] levelFlags, boolean streamMode,
			InterlacedMerger interlacer) {
		// Counts every insertion that fails on a date, but keeps at most the first 10 messages.
		super((byte) 0);
		this.logTab = logTab;
		this.levelFlags = levelFlags;
		this.streamMode = streamMode;
		this.interlacer = interlacer;
	}

	@Override
	public final void run() {
		// Sized for the case where every input entry is shown.
		List<LogEntry> shown = new ArrayList<LogEntry>(input.size());
		for (LogEntry entry : input) {
			// The emitter check is skipped entirely when the tab ignores emitters.
			if (isLevelShown(entry) && (logTab.isEmittersIgnored() || logTab.getStatistics().hasEntry(entry.getEmitter()))) {
				shown.add(entry);
			}
		}

		// The filters of the bar apply while the bar is shown (closing it clears the filtering)
		if (logTab.isFilterBarVisible() && logTab.getFilters() != null && !logTab.getFilters().isEmpty()) {
			EntryFilter.filter(shown, logTab.getFilters(), logTab.getParser(), logTab.getManager(), logTab);
		}

		for (LogEntry entry : shown) {
			// In stream mode without a merger, entries fall back to the plain list like non-stream
			// mode.
			if (streamMode && interlacer != null) {
				try {
					interlacer.insert(entry);
				}
				catch (EntryDateException e) {
					// Every failure is counted; only the first 10 messages are kept.
					errorCount++;
					if (errors.size() < 10) {
						errors.add(e.getMessage());
					}
				}
			}
			else {
				entries.add(entry);
			}
		}
	}

	private boolean isLevelShown(LogEntry entry) {
		// With no level info, the group is -1. The entry is then shown whatever the flags.
		int group = entry.getLevelInfo() == null ? -1 : entry.getLevelInfo().index;
		// Null flags show every level. So does a group index beyond the flags array.
		return levelFlags == null || group < 0 || group >= levelFlags.length || levelFlags[group];
	}
}
