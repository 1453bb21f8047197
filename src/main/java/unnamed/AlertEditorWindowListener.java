/*
 * Sets the alert rule editor's initialized flag once its window is activated, each time activation
 * occurs.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AlertEditorWindowListener extends WindowAdapter {
	/** Editor */
	private AlertRuleEditorDialog editor;
	
	AlertEditorWindowListener(AlertRuleEditorDialog editor) {
		this.editor=editor;
	}
	
	@Override
	public final void windowActivated(WindowEvent e) {
		editor.initialized=true;
	}
}
