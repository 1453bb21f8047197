package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the value to test from an entry's "thread" field.
 */
final class ThreadValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	ThreadValueReader(EntryFilter filter) {
		// The parent filter is not used.
		super();
	}

	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Get entry value
		return logEntry.getThread();
		
	}
	
}
