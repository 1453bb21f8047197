package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads no value (used for parsed entry filters when no parsed-log manager is
 * available).
 */
final class NullValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	NullValueReader(EntryFilter filter) {
		super();
	}

	/**
	 * Always null, so for a string column every entry is tested as "".
	 */
	@Override
	public final Object convert(LogEntry logEntry) {
		
		// No value available, return null
		return null;
		
	}
	
}
