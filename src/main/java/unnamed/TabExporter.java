/*
 * The exporter for TAB. Its export override throws ConfigException, just as the base method does.
 */
package unnamed;

public final class TabExporter extends Exporter {

	TabExporter(ExportRequest request, LogTab logFile) {
		super(request, logFile);
	}

	@Override
	public ExportResult export() throws ConfigException {
		throw new ConfigException();
	}
	
}
