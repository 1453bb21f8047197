/*
 * Swing action that ends the mail alert editor dialog as cancelled, by calling its finish(true).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlertCancelAction extends AbstractAction {
	private MailAlertEditorDialog editor;

	AlertCancelAction(MailAlertEditorDialog ed, String text) {
		super(text);
		editor = ed;
	}

	public final void actionPerformed(ActionEvent evt) {
		editor.finish(true);
	}
}
