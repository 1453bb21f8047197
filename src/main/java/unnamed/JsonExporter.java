/*
 * The exporter chosen for JSON; it only forwards to the base constructor.
 */
package unnamed;

public final class JsonExporter extends Exporter {

	public JsonExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

}
