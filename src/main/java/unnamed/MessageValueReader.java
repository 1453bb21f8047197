package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the value to test from an entry's {@code message} field.
 */
final class MessageValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	MessageValueReader(EntryFilter filter) {
		super();
	}

	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Get entry value
		return logEntry.getMessage();
		
	}
	
}
