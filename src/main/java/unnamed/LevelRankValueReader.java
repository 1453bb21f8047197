package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the level name of an entry, compared as text by the string filters.
 */
final class LevelRankValueReader implements EntryConverter {

	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	LevelRankValueReader(EntryFilter filter) {
		// The parent filter is not used.
		super();
	}

	/**
	 * The level name is returned rather than the level object, so filters compare text.
	 */
	@Override
	public final Object convert(LogEntry logEntry) {
		// Get entry value
		return logEntry.getLevel();
	}
}
