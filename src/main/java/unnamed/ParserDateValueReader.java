package unnamed;

import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.CompositeLogFileManager;

import java.util.Date;

/**
 * Reads the absolute date to test from an entry, using the parser of the log
 * fragment the entry refers to when available.
 */
final class ParserDateValueReader implements EntryConverter {

	/**
	 * Date filter referencing the parser onto which to perform absolute
	 * conversions.
	 */
	private EntryFilter filter;

	/**
	 * Logfile manager source entry provider.
	 */
	private CompositeLogFileManager manager;

	/**
	 * Default constructor.
	 * 
	 * @param filter
	 *            Parent EntryFilter
	 * @param manager
	 *            Source entry provider
	 */
	ParserDateValueReader(EntryFilter filter, CompositeLogFileManager manager) {
		super();
		this.filter = filter;
		this.manager = manager;
	}

	@Override
	public final Object convert(LogEntry logEntry) throws ConversionException {

		// Try to get the entry date, and throw an exception if we can't
		LogFileParser parserToUse;
		// Indexed entries use their own fragment's parser, and all other entries use the filter's
		// parser.
		if (logEntry instanceof IndexedFilter) {
			IndexedFilter entry = (IndexedFilter) logEntry;
			LogTab fragment = manager.getEntry(entry);
			// The fragment is not checked for null here.
			parserToUse = fragment.getParser();
		} else {
			parserToUse = filter.parser;
		}

		Date date = null;
		// A parser exception is treated the same as a null date, so both become the single
		// user-facing error below.
		try {

			// Parse date
			date = parserToUse.getAbsoluteEntryDate(logEntry);

		} catch (Exception e) {
		}
		if (date == null) {
			// Throwing aborts the whole filter run. EntryFilter.filter then leaves the list
			// unchanged and may show this message.
			String msg = "Unable to use date filter on this file since this log entry format\n(" + parserToUse.getDescriptionForUser() + ")\ndoesn't handle absolute timestamps.";
			throw new ConversionException(msg);
		}

		// Return date
		return date;
	}

}
