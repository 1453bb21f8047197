package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the level object of an entry, compared by gravity by the "more/less critical" filters.
 */
final class LevelValueReader implements EntryConverter {

	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	LevelValueReader(EntryFilter filter) {
		// The parent filter is not used.
		super();
	}

	/**
	 * The level object is returned rather than its name, so filters can order levels by gravity.
	 */
	@Override
	public final Object convert(LogEntry logEntry) {
		// Get entry value
		return logEntry.getLevelInfo();
	}
}
