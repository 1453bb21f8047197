package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads an entry's id as text, for the string filters on the id field.
 */
final class IdStringValueReader implements EntryConverter {

	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	IdStringValueReader(EntryFilter filter) {
		// The parent filter is not used.
		super();
	}

	/**
	 * Returns the id as decimal text, e.g. 42 gives "42", so string filters can match on it.
	 */
	@Override
	public final Object convert(LogEntry logEntry) {
		// Get entry value
		return Integer.toString(logEntry.getId());
	}
}
