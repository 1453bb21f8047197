/*
 * Listens to the authentication checkbox and enables the login and password fields only while that
 * checkbox is selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AuthToggleListener implements ItemListener {
	private MailConfigDialog dialog;

	AuthToggleListener(MailConfigDialog md) {
		dialog = md;
	}

	public final void itemStateChanged(ItemEvent itemevent) {
		dialog.loginField.setEnabled(dialog.authCheckBox.isSelected());
		dialog.passwordField.setEnabled(dialog.authCheckBox.isSelected());
	}
}
