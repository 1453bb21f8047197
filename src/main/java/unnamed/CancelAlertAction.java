/*
 * Cancel button action for the alert rule editor; its label comes from the caller, and it calls
 * closeDialog with false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAlertAction extends AbstractAction {
	/** Parent editor */ 
	private AlertRuleEditorDialog editor;

	CancelAlertAction(AlertRuleEditorDialog editor,String label) {
		super(label);
		this.editor=editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		editor.closeDialog(false);
	}
}
