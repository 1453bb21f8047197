package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the date to test from an entry's {@code date} field.
 */
final class DateValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	DateValueReader(EntryFilter filter) {
		// The parent filter is not used.
		super();
	}

	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Get entry value
		return logEntry.getDate();
		
	}
	
}
