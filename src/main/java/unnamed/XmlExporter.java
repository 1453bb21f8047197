/*
 * A non-final exporter for XML, extended by DefaultExporter; it adds no behaviour of its own.
 */
package unnamed;

public class XmlExporter extends Exporter {

	XmlExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

}
