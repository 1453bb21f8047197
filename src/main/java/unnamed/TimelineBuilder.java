package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.mgr.LogFileParser;

/**
 * Computes the timeline of a tab from the dates of its shown entries: the time range is cut into
 * equal slots and the entries of each slot are counted per level. The result goes into the tab's
 * {@link HistogramPanel}, shown in the tab's status bar.
 */
final class TimelineBuilder {

	/**
	 * Number of time slots.
	 */
	static final int SLOT_COUNT = 150;

	private final LogTab tab;

	/**
	 * @param tab the tab whose timeline is built
	 */
	TimelineBuilder(LogTab tab) {
		this.tab = tab;
	}

	/**
	 * Builds the timeline.
	 *
	 * @param silentMode true when refreshing an already shown timeline
	 * @throws Exception if the entries have no date, so no timeline can be built
	 */
	final void build(boolean silentMode) throws Exception {
		// A copy, so both passes below index the same entries and times by the same position.
		final List<LogEntry> entries = new ArrayList<LogEntry>(tab.getVisibleEntries());
		final long[] times = new long[entries.size()];
		long min = Long.MAX_VALUE;
		long max = Long.MIN_VALUE;
		int dated = 0;
		for (int i = 0; i < times.length; i++) {
			times[i] = dateOf(entries.get(i));
			// A negative time means no date; such an entry stays out of min, max and every slot.
			if (times[i] >= 0) {
				dated++;
				min = Math.min(min, times[i]);
				max = Math.max(max, times[i]);
			}
		}
		// Only an empty tab may have no dated entry; it then gets an empty timeline with no slots.
		if (dated == 0 && !entries.isEmpty()) {
			throw new AppException("No date could be read from the log entries of this tab\n"
					+ "(the parser gives no date), so no timeline can be built.");
		}

		// Levels in order, the most critical first, so they stack from the bottom.
		final List<LogLevel> levels = new ArrayList<LogLevel>();
		for (LogEntry entry : entries) {
			final LogLevel level = entry.getLevelInfo();
			if (!levels.contains(level)) {
				levels.add(level);
			}
		}
		// Descending by level value; a null level maps to Integer.MIN_VALUE and so sorts last.
		levels.sort((a, b) -> Integer.compare(b == null ? Integer.MIN_VALUE : b.level, a == null ? Integer.MIN_VALUE : a.level));

		final int slotCount = dated == 0 ? 0 : SLOT_COUNT;
		final int[][] counts = new int[slotCount][levels.size()];
		final LogEntry[] firstEntries = new LogEntry[slotCount];
		// Plus one keeps the divisor above zero when all dated entries share one time; every entry
		// then falls in slot 0.
		final long span = max - min + 1;
		for (int i = 0; i < times.length; i++) {
			if (times[i] < 0) {
				continue;
			}
			// Example: min 0, max 299, span 300: time 150 gives 150 * 150 / 300 = 75. The min()
			// keeps the slot at most slotCount - 1.
			final int slot = (int) Math.min(slotCount - 1, (times[i] - min) * slotCount / span);
			// indexOf always finds the level, because the levels list was built from these same
			// entries.
			counts[slot][levels.indexOf(entries.get(i).getLevelInfo())]++;
			// Keeps the first dated entry of each slot, in list order.
			if (firstEntries[slot] == null) {
				firstEntries[slot] = entries.get(i);
			}
		}

		HistogramPanel histogram = tab.getHistogram();
		if (histogram == null) {
			histogram = new HistogramPanel(tab);
			tab.setHistogram(histogram);
		}
		// With no dated entry the bounds are passed as 0 rather than the unused MAX_VALUE and
		// MIN_VALUE starting values.
		histogram.setData(dated == 0 ? 0 : min, dated == 0 ? 0 : max, counts, levels.toArray(new LogLevel[levels.size()]),
				firstEntries);
		if (tab.getTimeline() == null) {
			tab.setTimelineData(new TimelineData(tab));
		}
		if (tab.getStatusBar() != null) {
			tab.getStatusBar().update();
		}
	}

	/**
	 * @return the time of an entry in milliseconds, or -1 if it has no date
	 */
	private long dateOf(LogEntry entry) {
		// A timestamp already set is reused; a date found below is stored in the entry, so later
		// builds skip the parser.
		if (entry.getTimestamp() >= 0) {
			return entry.getTimestamp();
		}
		final LogFileParser parser = tab.getParser(entry);
		if (parser == null) {
			return -1;
		}
		try {
			// The absolute date is tried first, the relative one only when it gives null; any
			// parser exception counts as no date.
			Date date = parser.getAbsoluteEntryDate(entry);
			if (date == null) {
				date = parser.getRelativeEntryDate(entry);
			}
			if (date == null) {
				return -1;
			}
			entry.setTimestamp(date.getTime());
			return date.getTime();
		} catch (Exception ex) {
			return -1;
		}
	}
}
