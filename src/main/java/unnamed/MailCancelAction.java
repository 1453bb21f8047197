/*
 * Swing action that ends the mail settings dialog as cancelled; the dialog uses it for both the
 * Cancel button and the Escape key.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MailCancelAction extends AbstractAction {
	
	private MailConfigDialog dialog;
	
	MailCancelAction(MailConfigDialog md, String s) {
		super(s);
		dialog = md;
	}
	
	public final void actionPerformed(ActionEvent actionevent) {
		dialog.finish(true);
	}
}
