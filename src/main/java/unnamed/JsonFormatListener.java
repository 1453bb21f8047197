/*
 * Switches the export dialog to the JSON panel when the JSON format item is selected, then has the
 * dialog update which fields are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Select JSON panel, update buttons accordingly
 */

final class JsonFormatListener implements ItemListener {
	JsonFormatListener(final ExportDialog theExportDialog) {
		this.exportDialog = theExportDialog;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// Item events also arrive when this item is deselected; the isSelected check ignores
		// those.
		if (this.exportDialog.jsonItem.isSelected()) {
			this.exportDialog.currentFormat = this.exportDialog.jsonPanel;
			this.exportDialog.cardLayout.show(this.exportDialog.cardPanel, "json");
			this.exportDialog.updateFieldsEnabled();
		}
	}
	
	private ExportDialog exportDialog = null;
}
