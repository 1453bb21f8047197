/*
 * Enables the editor's time spinner and unit combo box only while its time limit checkbox is
 * selected, on every change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TimeLimitListener implements ItemListener {
	/** Parent dialog */ 
	private AlertRuleEditorDialog editor;
	
	TimeLimitListener(AlertRuleEditorDialog editor) {
		this.editor=editor;
	}

	public final void itemStateChanged(ItemEvent e) {
		boolean activate=editor.timeLimitCheck.isSelected();
		editor.timeSpinner.setEnabled(activate);
		editor.unitCombo.setEnabled(activate);
	}
}
