package unnamed;

import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.CompositeLogFileManager;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Filters a list of log entries with a list of filters. Consecutive filters
 * joined by "OR" form a group: an entry is kept if it matches any filter of the
 * group. Filters joined by "AND" remove the entries they don't match.
 */
public final class EntryFilter {

	// ---------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------

	/**
	 * List of LogEntry objects for one log file.
	 */
	private final List<LogEntry> entries;

	/**
	 * List of {@link Filter} objects to apply.
	 */
	private final List<Filter> filters;

	/**
	 * Parser used to read absolute entry dates.
	 */
	final LogFileParser parser;

	/**
	 * Manager source entry provider.
	 */
	private final LogFileManager manager;

	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	/**
	 * Default constructor.
	 * 
	 * @param entries
	 *            List of LogEntry objects.
	 * @param filters
	 *            List of {@link Filter} objects.
	 * @param parser
	 *            Parser used to read absolute entry dates
	 * @param manager
	 *            Source entry provider
	 */
	private EntryFilter(List<LogEntry> entries, List<Filter> filters, LogFileParser parser, LogFileManager manager) {
		super();
		this.entries = entries;
		this.filters = filters;
		this.parser = parser;
		this.manager = manager;
	}

	// ---------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------

	/**
	 * Main method. Static method filtering the input list of LogEntry objects
	 * using a list of filters.
	 * 
	 * @param entries
	 *            Input list.
	 * @param filters
	 *            Filters to apply.
	 * @param parser
	 *            Parser used to read absolute entry dates
	 * @param manager
	 *            Source entry provider
	 * @param tab
	 *            {@code LogTab} hosting the filtered content. Used to
	 *            prevent displaying too many errors in a row.
	 * @return {@code true} if the input list has been filtered.
	 */
	public static final boolean filter(List<LogEntry> entries, List <Filter> filters, LogFileParser parser, LogFileManager manager, LogTab tab) {
		// Stays false unless every filter ran without throwing, so callers can tell whether the
		// list was replaced.
		boolean filtered = false;

		// Copy source list
		List<LogEntry> filtersEntries = new LinkedList<LogEntry>(entries);

		EntryFilter xmlFilter;
		try {

			// Run filters
			xmlFilter = new EntryFilter(filtersEntries, filters, parser, manager);
			xmlFilter.runFilters();

			// Success. Copy filtered content to source list.
			entries.clear();
			entries.addAll(filtersEntries);
			filtered = true;

		} catch (Exception e) {
			// Only a ConversionException with a non-empty message can reach the user; any other
			// exception is only printed.
			boolean showError = false;
			if (e instanceof ConversionException) {
				String msg = e.getMessage();
				if (msg != null && msg.length() != 0) {
					showError = true;
					if (tab != null && tab.isInteractive()) {
						long now = System.currentTimeMillis();
						long lastErrorTime = tab.getLastErrorTime();
						// At most one error dialog per minute (60000 ms) for a tab that is showing
						// errors; later errors in that window are dropped.
						if (now - lastErrorTime < 60000) {
							showError = false;
						} else {
							tab.setLastErrorTime(now);
						}
					}
				}
				if (showError) {

					// Show error (within EDT)
					GuiHelper.runOnEdt(new ErrorDialogTask(msg));

				}
			} else {
				e.printStackTrace();
			}
		}
		return filtered;
	}

	/**
	 * Runs the filters.
	 * 
	 * @throws ConversionException
	 *             Data treatment error
	 */
	private final void runFilters() throws ConversionException {

		// Walks the filters in order. The operator of filter i+1 decides how filter i is applied.
		// A run of filters joined by OR collects the matching ids into one set, and at the end of
		// the run only those entries are kept. Example: A OR B AND C keeps the entries matching A
		// or B, then removes those that fail C.
		int filtersCount = filters.size();

		Set<Integer> inclusions = null;

		boolean collecting = false;
		boolean hasNext;
		boolean nextNegated;
		boolean removeMismatches;
		boolean wasCollecting;

		Filter filter;
		boolean noEntriesLeft = false;
		for (int i = 0; i < filtersCount; i++) {
			if (noEntriesLeft) {
				break;
			}
			filter = filters.get(i);

			// set flags from the operator joining the next filter
			if (i == filtersCount - 1) {
				hasNext = false;
				nextNegated = false;
			} else {
				hasNext = true;
				nextNegated = filters.get(i + 1).negated;
			}
			// A filter removes mismatches directly only when it is not in an open OR group and is
			// followed by AND or by nothing.
			removeMismatches = !collecting && (!hasNext || nextNegated);

			// apply filter on current list (a group in progress reuses its inclusions)
			inclusions = collecting ? inclusions : new HashSet<Integer>();
			applyFilter(filter, removeMismatches, inclusions);
			// Stops early only when the list is empty and the next filter is joined by AND, since
			// nothing is left to test.
			noEntriesLeft = (nextNegated && entries.isEmpty());
			wasCollecting = collecting;
			collecting = hasNext && !nextNegated;

			// end of a group: keep only the included entries
			if (wasCollecting && !collecting) {

				Iterator<LogEntry> iterator = entries.iterator();
				LogEntry logEntry;
				Integer entryId;
				while (iterator.hasNext()) {

					logEntry = iterator.next();
					entryId = logEntry.getId();

					if (!inclusions.contains(entryId)) {
						iterator.remove();
						// Removed entries get id -1, the same marker that applyFilter sets.
						logEntry.setIndex(-1);
					}
				}

				// reset temp list
				inclusions = null;
			}
		}

	}

	/**
	 * Applies a Filter to the current list of LogEntry objects.
	 * 
	 * @param filter
	 *            Filter to apply.
	 * @param removeMismatches
	 *            {@code true} if entries not matching must be removed,
	 *            {@code false} if matching entries must be added to the
	 *            inclusions set.
	 * @param inclusions
	 *            Inclusions set to fill.
	 * @throws ConversionException
	 *             Data treatment error
	 */
	private final void applyFilter(Filter filter, boolean removeMismatches, Set<Integer> inclusions) throws ConversionException {
		// Create entry value reader (converter)
		final EntryConverter converter;
		// The column index picks the reader, and a date operand takes precedence over the column.
		// Indexes match the EntryField constants.
		Column field = filter.level;
		if (filter.date != null) {
			// Parsed managers can supply a per-fragment parser for reading the date.
			if (manager != null && manager instanceof CompositeLogFileManager) {
				converter = new ParserDateValueReader(this, (CompositeLogFileManager) manager);
			} else {
				converter = new AbsoluteDateValueReader(this);
			}
		} else if (field.getIndex() == 5) {
			// message
			converter = new MessageValueReader(this);
		} else if (field.getIndex() == 3) {
			// emitter
			converter = new EmitterValueReader(this);
		} else if (field.getIndex() == 0) {
			// id
			if (filter.intOperand != null) {
				converter = new IdValueReader(this);
			} else {
				converter = new IdStringValueReader(this);
			}
		} else if (field.getIndex() == 4) {
			// level
			if (filter.operator == 1 || filter.operator == 0) {
				converter = new LevelValueReader(this);
			} else {
				converter = new LevelRankValueReader(this);
			}
		} else if (field.getIndex() == 2) {
			// thread
			converter = new ThreadValueReader(this);
		} else if (field.getIndex() == 1) {
			// date
			converter = new DateValueReader(this);
		} else if (field.getIndex() == 6) {
			// parsed entry
			if (manager != null && manager instanceof CompositeLogFileManager) {
				converter = new ParsedEntryValueReader(this, (CompositeLogFileManager) manager);
			} else {
				converter = new NullValueReader(this);
			}
		} else {
			String xmlName = filter.level.getName();
			converter = new UserFieldValueReader(this, xmlName);
		}

		// Build lists
		Object entryValue;
		LogEntry logEntry;
		// Relative times are refreshed once per pass, so every entry is compared against the same
		// reference time.
		filter.refreshRelativeTime();
		Iterator<LogEntry> iterator = entries.iterator();
		while (iterator.hasNext()) {

			// Get value to test
			logEntry = iterator.next();
			entryValue = converter.convert(logEntry);

			// Empty value?
			if (entryValue == null) {

				// Skip if NOT a string field
				if (filter.level.getType() != 's') {
					continue;
				}

				// Otherwise, replace with empty string
				entryValue = "";
			}

			boolean match;
			match = filter.matches(entryValue);
			if (match) {
				// In collecting mode mismatches are simply not added. They are removed when the
				// group ends.
				if (!removeMismatches) {
					inclusions.add(logEntry.getId());
				}
			} else {
				if (removeMismatches) {
					iterator.remove();
					logEntry.setIndex(-1);
				}
			}
		}
	}

	/**
	 * Turns a list of filters to a short, user-friendly description:
	 * <ol>
	 * <li>Field name
	 * <li>Filter operator
	 * <li>Filter operand (if any)
	 * </ol>
	 * 
	 * @param filters
	 *            List of filters to describe.
	 * @return Short filter description.
	 */
	public static final String describeFilters(List<Filter> filters) {

		// Iterate over filters
		Filter filter;
		StringBuilder filterDetails;
		String details;
		StringBuilder desc = new StringBuilder(50);
		Iterator<Filter> iterator = filters.iterator();
		SimpleDateFormat sdf;
		for (boolean firstFilter = true; iterator.hasNext();) {

			// Skip filters that have a relative time set
			filter = iterator.next();
			// Filters with a relative time are left out of the description.
			if (filter.relativeMillis > 0) {
				continue;
			}

			// Append operator and separator
			if (!firstFilter) {
				// A filter's negated flag marks it as joined by AND to the filter before it. The
				// first filter gets no operator.
				desc.append(' ').append(((filter.negated) ? "AND" : "OR")).append(' ');
			}

			// Append other details
			filterDetails = new StringBuilder(50);
			filterDetails.append(filter.level.getName());
			filterDetails.append(' ').append(Filter.operatorNames[filter.operator]);
			// Date columns with a date operand show the date, and relative dates include the time.
			if (filter.level.getIndex() == 1 && filter.date != null) {

				// Append date
				sdf = (filter.relative ? FilterRowPanel.dateTimeFormat : FilterRowPanel.dateFormat);
				filterDetails.append(" [").append(sdf.format(filter.date)).append(']');

			} else if (filter.intOperand != null) {
				filterDetails.append(' ').append(filter.intOperand);
			} else if (filter.doubleOperand != null) {
				filterDetails.append(' ').append(filter.doubleOperand);
			} else {
				filterDetails.append(" \"").append(filter.operand).append('"');
			}
			details = filterDetails.toString();
			desc.append(details);
			firstFilter = false;
		}

		return desc.toString();
	}

}
