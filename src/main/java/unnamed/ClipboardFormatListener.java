/*
 * Reacts to the clipboard format item being toggled. When it becomes selected, the dialog's
 * current format switches to the clipboard panel and the "clipboard" card is shown. The dialog
 * then re-evaluates which fields are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Select Clipboard panel, update buttons accordingly
 */

final class ClipboardFormatListener implements ItemListener {
	ClipboardFormatListener(final ExportDialog exportDialog) {
		this.exportDialog = exportDialog;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		if (this.exportDialog.clipboardItem.isSelected()) {
			this.exportDialog.currentFormat = this.exportDialog.clipboardPanel;
			this.exportDialog.cardLayout.show(this.exportDialog.cardPanel, "clipboard");
			this.exportDialog.updateFieldsEnabled();
		}
	}
	
	private ExportDialog exportDialog = null;
}
