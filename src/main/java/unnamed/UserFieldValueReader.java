package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Reads the value to test from an entry's user-defined field.
 */
final class UserFieldValueReader implements EntryConverter {
	
	/** Field name. */
	private String fieldName;
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 * @param fieldName Name of the field to convert
	 */
	UserFieldValueReader(EntryFilter filter, String fieldName){
		super();
		this.fieldName = fieldName;
	}

	@Override
	public final Object convert(LogEntry logEntry) {
		
		// Any failure while reading the field gives no value
		try {
			return logEntry.getUserDefinedFields().get(fieldName);
		} catch (Exception e) {
			return null;
		}
	}
	
}
