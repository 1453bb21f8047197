/*
 * Switches the export dialog to the XML panel when the XML format item is selected, then has the
 * dialog update which fields are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Select XML panel, update buttons accordingly
 */

final class XmlFormatListener implements ItemListener {
	XmlFormatListener(final ExportDialog theExportDialog) {
		this.exportDialog = theExportDialog;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		if (this.exportDialog.xmlItem.isSelected()) {
			this.exportDialog.currentFormat = this.exportDialog.xmlPanel;
			// The "xml" card name must match the name the XML panel was added under in cardPanel.
			this.exportDialog.cardLayout.show(this.exportDialog.cardPanel, "xml");
			this.exportDialog.updateFieldsEnabled();
		}
	}
	
	private ExportDialog exportDialog = null;
}
