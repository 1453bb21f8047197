package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the value to test from an entry's {@code id} field.
 */
final class IdValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	IdValueReader(EntryFilter filter) {
		super();
	}

	/**
	 * Returns the id boxed as an object, and the filter compares it with the integer operand.
	 */
	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Get entry value
		return logEntry.getId();
		
	}
	
}
