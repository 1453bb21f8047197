package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the value to test from an entry's {@code emitter} field.
 */
final class EmitterValueReader implements EntryConverter {
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	EmitterValueReader(EntryFilter filter) {
		super();
	}

	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Get entry value
		return logEntry.getEmitter();
		
	}
	
}
