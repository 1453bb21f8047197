package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.tortaria.logmx.business.LogEntry;

import java.util.List;

/**
 * A field of the log entries that can be shown, searched, filtered or exported: one of the fixed
 * fields ({@link EntryField}) or a user-defined field ({@link UserDefinedFieldColumn}).
 * <p>
 * Its text form ({@link #toString()}) is the fixed field index (e.g. "5") or the user-defined
 * field name in double quotes (e.g. "\"Host\""), and is read back by {@link #fromString(String)}.
 */
public abstract class Column implements NodeSupplier {

	/** Index given to the columns that are not fixed fields. */
	public static final int USER_FIELD_INDEX = 99;

	/** Field name. */
	protected String name;

	/** Value type: 's' (text), 'i' (integer) or 'd' (decimal). */
	protected char symbol;

	/**
	 * @param name Field name
	 * @param symbol Value type: 's' (text), 'i' (integer) or 'd' (decimal)
	 */
	protected Column(final String name, final char symbol) {
		this.name = name;
		this.symbol = symbol;
	}

	/**
	 * @return the field name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * @return the value type: 's' (text), 'i' (integer) or 'd' (decimal)
	 */
	public final char getType() {
		return this.symbol;
	}

	/**
	 * @param type Value type: 's' (text), 'i' (integer) or 'd' (decimal)
	 */
	public final void setType(final char type) {
		this.symbol = type;
	}

	/**
	 * @return the index of the fixed field (see {@link LogEntry#ALL_FIELD_NAMES}), or
	 *         {@link #USER_FIELD_INDEX} for a user-defined field
	 */
	public int getIndex() {
		// Default for user-defined fields.
		return USER_FIELD_INDEX;
	}

	/**
	 * Returns the text value of this field for the given entry.
	 *
	 * @param entry Entry to read
	 * @param fragments Sources of the merged view the entry belongs to (used by the merged file
	 *            field), or null
	 * @return the value, or null if the entry has none
	 */
	public abstract String getValue(LogEntry entry, List<?> fragments);

	/**
	 * @return the preferred width of this column in pixels, or -1 to let the table decide
	 */
	public int getDefaultWidth() {
		return -1;
	}

	/**
	 * @return a copy of this column
	 */
	public abstract Column copy();

	@Override
	public final JsonNode getNode() {
		// Stored as the text form, so fromString can read it back.
		return TextNode.valueOf(toString());
	}

	@Override
	public int hashCode() {
		// Based on the name only, so columns with the same name share a hash whatever their type.
		return this.name == null ? 0 : this.name.hashCode();
	}

	/**
	 * Creates the column of an entries table model column: a fixed field for the first model
	 * indexes, otherwise a text user-defined field having the given name.
	 *
	 * @param modelIndex Model index of the table column
	 * @param name Table column name
	 * @return the column
	 */
	public static Column create(final int modelIndex, final String name) {
		// Indexes past the fixed fields are user-defined; their real type is not known here, so
		// text is assumed.
		if (modelIndex >= 0 && modelIndex < LogEntry.ALL_FIELD_NAMES.length) {
			return new EntryField(modelIndex);
		}
		return new UserDefinedFieldColumn(name, 's');
	}

	/**
	 * Reads a column from its text form ({@link #toString()}). A fixed field may also be given by
	 * its name, e.g. "Level".
	 *
	 * @param text Text form
	 * @return the column, or null if the text names no column
	 */
	public static Column fromString(final String text) {
		if (text == null) {
			return null;
		}
		// Spaces around the text are ignored; spaces inside the quotes are kept.
		final String s = text.trim();
		// Quotes are tested first, so "\"5\"" is a user-defined field named 5. A lone quote is too
		// short and falls through; "\"\"" gives an empty name.
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
			return new UserDefinedFieldColumn(s.substring(1, s.length() - 1), 's');
		}
		try {
			// parseInt also accepts a sign, e.g. "+3" gives field 3; "-1" and other numbers out of
			// range give null without trying names.
			final int index = Integer.parseInt(s, 10);
			if (index >= 0 && index < LogEntry.ALL_FIELD_NAMES.length) {
				return new EntryField(index);
			}
			return null;
		} catch (NumberFormatException e) {
			// not an index: maybe a fixed field name
		}
		for (int i = 0; i < LogEntry.ALL_FIELD_NAMES.length; i++) {
			// Case is ignored, e.g. "level" matches "Level".
			if (LogEntry.ALL_FIELD_NAMES[i].equalsIgnoreCase(s)) {
				return new EntryField(i);
			}
		}
		return null;
	}

	/**
	 * @param c Class of the values of a field
	 * @return the value type code: 'i' for Integer (or Long), 'd' for Double (or Float), otherwise
	 *         's'
	 */
	public static char typeCodeOf(final Class<?> c) {
		// Long values are also typed integer, and Float values decimal.
		if (c == Integer.class || c == Long.class) {
			return 'i';
		} else if (c == Double.class || c == Float.class) {
			return 'd';
		}
		return 's';
	}
}
