/*
 * Holds one export configuration and round-trips it through a single escaped string, using
 * ConfigCodec to join and split the fields. The string is positional, with 18 fields in a fixed
 * order. fromString accepts shorter strings by filling the later fields with defaults, so new
 * fields can only be appended at the end. Any parse failure falls back to a shared default
 * instance. The public fields are mutable, and Exporter reads them directly.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.ConfigCodec;

public final class ExportSettings {
	
	public ExportFormat format = null;
	public EntryScope scope = null;
	public List<Column> columns = null;
	public String separator = null;
	public String csvDateFormat = null;
	public boolean includeHeader = false;
	public boolean includeTime = false;
	public boolean includeLevel = false;
	public boolean includeSource = false;
	public String dateFormat = null;
	public String timeFormat = null;
	public boolean quoteValues = true;
	public boolean trimValues = true;
	public boolean exportHidden = false;
	public String durationFormat = null;
	public String sizeFormat = null;
	public boolean includeTotals = false;
	public boolean includeFooter = false;
	
	/**
	 * Built lazily by getDefaults and shared by every caller, including the fallback in
	 * fromString. Changing a field on it therefore changes the defaults everywhere.
	 */
	private static ExportSettings defaults = null;
	
	/**
	 * Sets only format, scope and columns. The other fields keep their initializers: quoteValues
	 * and trimValues are true, the other flags false and the strings null.
	 */
	public ExportSettings(ExportFormat format, EntryScope scope, List<Column> columns) {
		this.format = format;
		this.scope = scope;
		this.columns = columns;
	} 

	private ExportSettings(
		ExportFormat format, EntryScope scope, List<Column> columns, String separator, String csvDateFormat,
		boolean includeHeader, boolean includeTime, boolean includeLevel, boolean includeSource, 
		String dateFormat, String timeFormat, boolean quoteValues, boolean trimValues, boolean exportHidden,
		String durationFormat, String sizeFormat, boolean includeTotals, boolean includeFooter
	) {
		this(format, scope, columns);
		this.separator = separator;
		this.csvDateFormat = csvDateFormat;
		this.includeHeader = includeHeader;
		this.includeTime = includeTime;
		this.includeLevel = includeLevel;
		this.includeSource = includeSource;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.quoteValues = quoteValues;
		this.trimValues = trimValues;
		this.exportHidden = exportHidden;
		this.durationFormat = durationFormat;
		this.sizeFormat = sizeFormat;
		this.includeTotals = includeTotals;
		this.includeFooter = includeFooter;
	}
	
	@Override
	public String toString() {
		// The order here must match the token indexes in fromString; note that format sits at
		// index 8, after the four flags. Columns are joined into one escaped token so the list
		// nests inside the outer list. A null scope or format makes this throw.
		List<Object> elements = new ArrayList<>(20);
		elements.add(separator);
		elements.add(csvDateFormat);
		elements.add(scope.toString());
		elements.add(ConfigCodec.joinEscaped(columns));
		elements.add(includeHeader + "");
		elements.add(includeTime + "");
		elements.add(includeLevel + "");
		elements.add(includeSource + "");
		elements.add(format.toString());
		elements.add(dateFormat);
		elements.add(timeFormat);
		elements.add(quoteValues + "");
		elements.add(trimValues + "");
		elements.add(exportHidden + "");
		elements.add(durationFormat);
		elements.add(sizeFormat);
		elements.add(includeTotals + "");
		elements.add(includeFooter + "");
		
		return ConfigCodec.joinEscaped(elements);
	}
	
	public static ExportSettings fromString(String input) {
		try {
			// Tokens 0 to 7 are mandatory. A shorter list throws IndexOutOfBoundsException, which
			// the catch below turns into the defaults.
			List<String> tokens = ConfigCodec.splitEscaped(input);
			String separator = tokens.get(0);
			String csvDateFormat = tokens.get(1);
			EntryScope scope = EntryScope.valueOf(tokens.get(2));
			List<String> parsedColumns = ConfigCodec.splitEscaped(tokens.get(3));
			// new Boolean(String) is true only for "true" in any case; any other text, or null,
			// gives false.
			boolean includeHeader = new Boolean(tokens.get(4));
			boolean includeTime = new Boolean(tokens.get(5));
			boolean includeLevel = new Boolean(tokens.get(6));
			boolean includeSource = new Boolean(tokens.get(7));
			
			List<Column> columns = new ArrayList<>(parsedColumns.size());
			for (String description : parsedColumns) {
				// Descriptions for which Column.fromString returns null are dropped, so the result
				// can have fewer columns than tokens.
				Column column = Column.fromString(description);
				if (column != null)
					columns.add(column);
			}

			ExportFormat format = ExportFormat.CSV;
			String dateFormat = "dd MMM yyyy HH:mm:ss.SSS";
			String timeFormat = "dd MMM yyyy HH:mm:ss.SSS";
			boolean quoteValues = true;
			boolean trimValues = true;
			// Fields 8 to 12 are read only when all five are present. A 13-token string sets them,
			// while a 12-token string keeps the defaults above.
			if (tokens.size() >= 13) {
				format = ExportFormat.valueOf(tokens.get(8));
				dateFormat = tokens.get(9);
				timeFormat = tokens.get(10);
				quoteValues = new Boolean(tokens.get(11));
				trimValues = new Boolean(tokens.get(12));
			}

			// Each later group has its own threshold. 14 tokens add exportHidden and 15 add
			// durationFormat. sizeFormat and the two flags after it need all 18 tokens.
			boolean exportHidden = false;
			if (tokens.size() >= 14)
				exportHidden = new Boolean(tokens.get(13));

			String durationFormat = "dd MMM yyyy HH:mm:ss.SSS";
			if (tokens.size() >= 15)
				durationFormat = tokens.get(14);
			
			String sizeFormat = "dd MMM yyyy HH:mm:ss.SSS";
			boolean includeTotals = false;
			boolean includeFooter = false;
			if (tokens.size() >= 18) {
				sizeFormat = tokens.get(15);
				includeTotals = new Boolean(tokens.get(16));
				includeFooter = new Boolean(tokens.get(17));
			}
			
			return new ExportSettings(
				format, scope, columns, separator, csvDateFormat, includeHeader, includeTime, includeLevel, includeSource,
				dateFormat, timeFormat, quoteValues, trimValues, exportHidden, durationFormat, sizeFormat, includeTotals, includeFooter
			);
		} catch (Throwable e) {
			e.printStackTrace();
			return ExportSettings.getDefaults();
		}
	}
	
	public static char defaultSeparator() {
		// Picks a separator that differs from the locale's decimal mark. Locales with a comma
		// decimal get ';' and all others get ','.
		char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',' ? ';' : ',';
		return separator;
	}

	public static ExportSettings getDefaults() {
		if (defaults == null) {
			// The defaults are CSV over all entries with these five columns. Header, level and
			// source are on and time is off, with quoting and trimming enabled.
			List<Column> columns = new ArrayList<>(5);
			columns.add(EntryField.MESSAGE);
			columns.add(EntryField.EMITTER);
			columns.add(EntryField.LEVEL);
			columns.add(EntryField.DATE);
			columns.add(EntryField.THREAD);
			defaults = new ExportSettings(
				ExportFormat.CSV, EntryScope.ALL_ENTRIES, columns, defaultSeparator() + "", "dd MMM yyyy HH:mm:ss.SSS",
				true, false, true, true, "dd MMM yyyy HH:mm:ss.SSS", "dd MMM yyyy HH:mm:ss.SSS",
				true, true, false, "dd MMM yyyy HH:mm:ss.SSS", "dd MMM yyyy HH:mm:ss.SSS", false, false
			);
		}
		return defaults;
	}

	@Override
	protected Object clone() {
		// A shallow copy: the new instance shares the same columns list object with this one.
		return new ExportSettings(format, scope, columns, separator, csvDateFormat, includeHeader, includeTime, includeLevel, includeSource, dateFormat, timeFormat, quoteValues, trimValues, exportHidden, durationFormat, sizeFormat, includeTotals, includeFooter);
	}

}
