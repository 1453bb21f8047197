/*
 * Forwards a button click to the alert rule editor's configureProgram method and does nothing
 * else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramConfigListener implements ActionListener {
	/** Trigger UI */
	private AlertRuleEditorDialog editor;
	
	ProgramConfigListener(AlertRuleEditorDialog editor) {
		this.editor=editor;
	}
	
	public final void actionPerformed(ActionEvent e) {
		editor.configureProgram();
	}
}
