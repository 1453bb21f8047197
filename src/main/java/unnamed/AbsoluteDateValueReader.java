package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.Date;

/**
 * Reads the absolute date to test from an entry, using the filter's parser.
 */
final class AbsoluteDateValueReader implements EntryConverter {
	
	/** 
	 * Date filter referencing the parser onto which to 
	 * perform absolute conversions.
	 */
	private EntryFilter filter;
	
	/**
	 * Default constructor.
	 * @param filter Parent EntryFilter
	 */
	AbsoluteDateValueReader(EntryFilter filter) {
		super();
		this.filter = filter;
	}

	@Override
	public final Object convert(LogEntry logEntry) throws ConversionException {
		
		// Try to get the entry date, and throw an exception if we can't
		Date date = null;
		// A parser exception is treated as a null date, and either one aborts filtering with a
		// message shown to the user.
		try {
			date = this.filter.parser.getAbsoluteEntryDate(logEntry);
		} catch (Exception e) {}
		if (date == null) {
			String msg = "Unable to use date filter since this file format\n(" + filter.parser.getDescriptionForUser() + ")\ndoesn't handle absolute timestamps.";
			throw new ConversionException(msg);
		}
		
		// Return date
		return date;
		
	}
	
}
