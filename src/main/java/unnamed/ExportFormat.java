/*
 * Output formats; Exporter.create maps each one to a subclass, with LOGMX_FILE going to
 * DefaultExporter.
 */
package unnamed;

public enum ExportFormat {
	// export format
	CSV,
	XML,
	HTML,
	JSON,
	TAB,
	LOGMX_FILE,
	CLIPBOARD,
}
