/*
 * Refreshes the OK button of the CSV panel's parent dialog each time it runs.
 */
package unnamed;

final class CsvPanelUpdater implements Runnable {
	CsvPanelUpdater(final CsvExportPanel theCsvExportPanel) {
		this.panel = theCsvExportPanel;
	}
	
	@Override
	public final void run() {
		this.panel.dialog.updateOkButton();
	}
	
	private CsvExportPanel panel = null;
}
