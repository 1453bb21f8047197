/*
 * Converts one log entry into an arbitrary value or fails with ConversionException.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

public interface EntryConverter {
	public Object convert(LogEntry entry) throws ConversionException;
}
