/*
 * Switches the export dialog to the CSV panel when the CSV format item is selected, then has the
 * dialog update which fields are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Select CSV panel, update buttons accordingly
 */

final class CsvFormatListener implements ItemListener {
	CsvFormatListener(final ExportDialog theExportDialog) {
		this.exportDialog = theExportDialog;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// Item events also fire on deselection; this check turns those into a no-op.
		if (this.exportDialog.csvItem.isSelected()) {
			this.exportDialog.currentFormat = this.exportDialog.csvPanel;
			this.exportDialog.cardLayout.show(this.exportDialog.cardPanel, "csv");
			this.exportDialog.updateFieldsEnabled();
		}
	}
	
	private ExportDialog exportDialog = null;
}
