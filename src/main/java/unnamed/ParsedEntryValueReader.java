package unnamed;

import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.CompositeLogFileManager;

import java.util.List;

/**
 * Reads the value to test from the text of the log fragment an entry refers
 * to.
 */
final class ParsedEntryValueReader implements EntryConverter {

	/**
	 * Manager source entry provider.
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
	ParsedEntryValueReader(EntryFilter filter, CompositeLogFileManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final Object convert(LogEntry entry) {

		// No valid content
		if (!(entry instanceof IndexedFilter)) {
			// Only IndexedFilter entries refer to a fragment. For any other entry there is no
			// value, so the filter treats it as missing.
			return null;
		}

		int index = ((IndexedFilter) entry).index;
		List<LogTab> fragments = manager.getEntries();
		// An index outside the fragment list gives no value instead of throwing.
		if (index < 0 || index >= fragments.size()) {
			return null;
		}

		// Get fragment of interest
		LogTab fragment = fragments.get(index);
		if (fragment == null) {
			return null;
		}

		// Return field value
		return fragment.getFullPath();

	}

}
