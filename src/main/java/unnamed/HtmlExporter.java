/*
 * The exporter chosen for HTML; it only forwards to the base constructor.
 */
package unnamed;

public final class HtmlExporter extends Exporter {

	HtmlExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

}
