/*
 * The exporter Exporter.create returns for CLIPBOARD; it adds nothing to the base class.
 */
package unnamed;

public final class ClipboardExporter extends Exporter {

	ClipboardExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

}
