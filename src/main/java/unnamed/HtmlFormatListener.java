/*
 * Switches the export dialog to the HTML panel when the HTML format item is selected, then has the
 * dialog update which fields are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Select HTML panel, update buttons accordingly
 */

final class HtmlFormatListener implements ItemListener {
	HtmlFormatListener(final ExportDialog theExportDialog) {
		this.exportDialog = theExportDialog;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		if (this.exportDialog.htmlItem.isSelected()) {
			this.exportDialog.currentFormat = this.exportDialog.htmlPanel;
			// The card name must match the name the HTML panel was added under in cardPanel, or
			// CardLayout leaves the shown card unchanged.
			this.exportDialog.cardLayout.show(this.exportDialog.cardPanel, "html");
			this.exportDialog.updateFieldsEnabled();
		}
	}
	
	private ExportDialog exportDialog = null;
}
