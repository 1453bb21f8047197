/*
 * Forwards a button click to the alert rule editor's configureSound method; the event object is
 * not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundConfigListener implements ActionListener {
	/** Editor */
	private AlertRuleEditorDialog editor;
	
	SoundConfigListener(AlertRuleEditorDialog editor) {
		this.editor=editor;
	}
	
	public final void actionPerformed(ActionEvent e) {
		editor.configureSound();
	}
}
