package unnamed;

import java.util.List;
import java.util.Map;

import com.tortaria.logmx.business.LogEntry;

/**
 * A column holding a user defined field displayed in the entries tables.
 */
public final class UserDefinedFieldColumn extends Column {

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	public UserDefinedFieldColumn(String name, char symbol) {
		super(name, symbol);
	}
	
	// ---------------------------------------------------------------
	// Column stuff
	// ---------------------------------------------------------------

	/**
	 * Return the display string for this column field.
	 * @param entry the entry whose value must be returned.
	 * @param filteredEntries the list of entries currently displayed
	 * by the table (some may be filtered out).
	 * @return the display string.
	 */
	@Override
	public final String getValue(LogEntry entry, List<?> filteredEntries) {
		
		// A null map or a missing field both give null rather than an empty string.
		Map<String, Object> udfs = entry.getUserDefinedFields();
		if (udfs == null) {
			return null;
		}
		
		// Fields are looked up by the column name, so the name must equal the user defined field's
		// key.
		Object value = udfs.get(name);
		if (value == null) {
			return null;
		}
		
		return value.toString();
	}
	
	/**
	 * Return the default width of this column.
	 * @return the width, in pixels.
	 */
	@Override
	public final int getDefaultWidth() {
		return -1;
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (obj == null || obj instanceof UserDefinedFieldColumn == false) {
			return false;
		}
		
		UserDefinedFieldColumn col = (UserDefinedFieldColumn) obj;
		// Equality uses the name only; the symbol is ignored.
		return LogSourceEntry.equalsNullSafe(name, col.name);
	}
	
	@Override
	public final String toString() {
		return "\"" + name + "\"";
	}

	@Override
	public final Column copy() {
		// The copy keeps both the name and the symbol.
		return new UserDefinedFieldColumn(name, symbol);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so despite its signature this never throws
		// CloneNotSupportedException.
		return copy();
	}
}
