/*
 * Regex pattern document listener: text insertions and removals, but not attribute changes,
 * resynchronise tags from the edit offset, redraw the translation, clear the preview and refresh
 * the panel.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PreviewUpdateListener implements DocumentListener {

	private RegexPanel panel;

	PreviewUpdateListener(RegexPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		onEdit(e.getOffset());
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		onEdit(e.getOffset());
	}
	
	private void onEdit(int presets) {
		// Edits made while updating is false are ignored entirely.
		if (!(panel.updating)) return;
		PatternInfo patternInfo = panel.syncTags(presets);
		panel.renderTranslation(patternInfo);
		panel.formatHelper.clearPreview();
		panel.refresh();
	}
	

	@Override
	public final void changedUpdate(DocumentEvent e) {}


}
