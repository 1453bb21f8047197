/*
 * The exporter chosen for CSV; it only forwards to the base constructor.
 */
package unnamed;

public final class CsvExporter extends Exporter {

	public CsvExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}
}
