/*
 * Makes the OK button of the mail alert editor call its finish with false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlertMailOkListener implements ActionListener {
	private MailAlertEditorDialog editor;

	AlertMailOkListener(MailAlertEditorDialog ed) {
		editor = ed;
	}

	public final void actionPerformed(ActionEvent evt) {
		editor.finish(false);
	}
}
