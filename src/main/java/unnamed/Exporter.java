/*
 * The base of all export formats. create picks a subclass from the request's format. The
 * constructor, shared by every subclass, copies the chosen columns into an array and stores a
 * clone of the settings in AppOptions.exportSettings. export as defined here always throws
 * ConfigException.
 */
package unnamed;

import java.util.regex.Pattern;

import com.tortaria.logmx.AppOptions;

public abstract class Exporter {
	
	private ExportSettings settings = null;
	private LogTab logFile = null;
	private int columnCount;
	private Column[] columns;

	/**
	 * Formats are compared by identity. LOGMX_FILE, or a null format, falls through to
	 * DefaultExporter.
	 */
	public static Exporter create(ExportRequest request, LogTab logFile) {
		ExportSettings settings = request.settings;
		
		ExportFormat format = settings.format;
		if (format == ExportFormat.CSV)
			return new CsvExporter(request, logFile);
		else if (format == ExportFormat.XML)
			return new XmlExporter(request, logFile);
		else if (format == ExportFormat.HTML)
			return new HtmlExporter(request, logFile);
		else if (format == ExportFormat.JSON)
			return new JsonExporter(request, logFile);
		else if (format == ExportFormat.TAB)
			return new TabExporter(request, logFile);
		else if (format == ExportFormat.CLIPBOARD)
			return new ClipboardExporter(request, logFile);
		else
			return new DefaultExporter(request, logFile);
	}
	
	Exporter(ExportRequest request, LogTab logFile) {
		Pattern.compile("\r|\n");
		this.logFile = logFile;
		this.settings = request.settings;
		
		this.logFile.getFileManager().getEncoding();

		// settings.columns must be non-null, and its size fixes the array length filled in the
		// loop below.
		columnCount = settings.columns.size();
		
		columns = new Column[columnCount];
		int i = 0;
		for (Column column : settings.columns)
			columns[i++] = column;
		
		AppOptions.exportSettings = (ExportSettings) settings.clone();
	}

	public ExportResult export() throws ConfigException {
		throw new ConfigException();
	}
	
}
