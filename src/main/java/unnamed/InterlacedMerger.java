package unnamed;

import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Keeps the entries of merged logs sorted by date: each entry comes from one of the merged sources
 * (its {@link IndexedFilter#index}), whose parser gives the absolute date of the entry. Entries
 * with the same date keep the order in which they were given.
 */
public final class InterlacedMerger {

	/** The sorted entries. */
	private final List<LogEntry> target;

	/** The merged sources, by index. */
	private final List<LogTab> sources;

	/** Timestamp of each entry of {@link #target}, at the same position. */
	private final List<Long> times;

	/**
	 * @param target the entries already sorted, where new entries are inserted
	 * @param sources the merged sources, by index
	 * @throws EntryDateException if the date of an entry already present can't be read
	 */
	public InterlacedMerger(final List<LogEntry> target, final List<LogTab> sources) throws EntryDateException {
		this.target = target;
		this.sources = sources;
		// times stays parallel to target, index by index. The extra room of 100 makes space for
		// inserts before the list has to grow.
		this.times = new ArrayList<Long>(target.size() + 100);
		for (final LogEntry entry : target) {
			// A date that can't be read throws here. Timestamps already read stay cached in their
			// entries.
			this.times.add(Long.valueOf(timeOf(entry)));
		}
	}

	/**
	 * Inserts the entry after the last entry whose date is not later than its own.
	 *
	 * @throws EntryDateException if the date of the entry can't be read; it is then not inserted
	 */
	public final synchronized void insert(final LogEntry entry) throws EntryDateException {
		final long time = timeOf(entry);
		int low = 0;
		// Upper-bound search: equal times move low past them, so a new entry goes after the
		// entries with the same date. For times [1, 2, 2, 5] and time 2, the index is 3.
		int high = this.times.size();
		while (low < high) {
			// The unsigned shift gives the right midpoint even if low + high overflows int.
			final int middle = (low + high) >>> 1;
			if (this.times.get(middle).longValue() <= time) {
				low = middle + 1;
			}
			else {
				high = middle;
			}
		}
		// Both lists get the same index so they stay aligned. timeOf ran first, so a failure
		// inserts nothing.
		this.target.add(low, entry);
		this.times.add(low, Long.valueOf(time));
	}

	/**
	 * Sorts entries of merged sources by date, entries with the same date keeping their order.
	 *
	 * @param entries the entries to sort
	 * @param sources the merged sources, by index
	 * @throws EntryDateException if the date of an entry can't be read; the list is then unchanged
	 */
	public static void sortByDate(final List<LogEntry> entries, final List<LogTab> sources) throws EntryDateException {
		// This empty merger only serves to read dates through the given sources.
		final InterlacedMerger merger = new InterlacedMerger(new ArrayList<LogEntry>(0), sources);
		for (final LogEntry entry : entries) {
			// Reads every date before sorting. This caches the timestamps, and a failure throws
			// before the list is touched.
			merger.timeOf(entry);
		}
		// Collections.sort is stable, so entries with equal dates keep their order.
		Collections.sort(entries, new Comparator<LogEntry>() {
			@Override
			public int compare(final LogEntry e1, final LogEntry e2) {
				return Long.compare(e1.getTimestamp(), e2.getTimestamp());
			}
		});
	}

	/**
	 * Returns the timestamp of the entry, read once from its source's parser and then kept in the
	 * entry.
	 */
	private long timeOf(final LogEntry entry) throws EntryDateException {
		// A timestamp of 0 or more is taken as already read. A negative one is read from the
		// parser.
		if (entry.getTimestamp() >= 0) {
			return entry.getTimestamp();
		}
		LogFileParser parser = null;
		if (entry instanceof IndexedFilter) {
			final int index = ((IndexedFilter) entry).index;
			// An index out of range or a null source leaves the entry without a parser, and it
			// then fails below.
			if (index >= 0 && index < this.sources.size() && this.sources.get(index) != null) {
				parser = this.sources.get(index).getParser();
			}
		}
		if (parser == null) {
			throw new EntryDateException("No Log Parser known for entry #" + entry.getEntryNumber() + " (" + entry.getDate() + ")");
		}
		Date date;
		try {
			date = parser.getAbsoluteEntryDate(entry);
		}
		catch (final Exception e) {
			date = null;
		}
		if (date == null) {
			throw new EntryDateException("Parser [" + parser.getDescriptionForUser() + "] gives no absolute date for entry #"
					+ entry.getEntryNumber() + " (" + entry.getDate() + ")");
		}
		// Cached in the entry so that later calls and the sort comparator skip the parser.
		entry.setTimestamp(date.getTime());
		return date.getTime();
	}
}
