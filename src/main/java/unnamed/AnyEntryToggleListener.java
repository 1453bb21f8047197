/*
 * Enables the editor's entry panel only while the "any entry" radio button is unselected,
 * rechecked on every item change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AnyEntryToggleListener implements ItemListener {
	/** Parent editor */
	private AlertRuleEditorDialog editor;

	AnyEntryToggleListener(AlertRuleEditorDialog editor) {
		this.editor=editor;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		editor.entryPanel.setEnabled(!editor.anyEntryRadio.isSelected());
	}
}
