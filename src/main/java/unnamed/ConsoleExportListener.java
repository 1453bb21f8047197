package unnamed;

/**
 * Progress listener of an export started from the command line: the console exporter itself
 * reports on standard output, so it only ties the export to that exporter.
 */
final class ConsoleExportListener implements ExportListener {

	/**
	 * The exporter is not kept; this listener reports nothing itself.
	 */
	ConsoleExportListener(ConsoleExporter exporter) {
	}
}
