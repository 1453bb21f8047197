/*
 * The XmlExporter subclass Exporter.create returns for unmapped formats such as LOGMX_FILE.
 */
package unnamed;

public final class DefaultExporter extends XmlExporter {

	DefaultExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

}
