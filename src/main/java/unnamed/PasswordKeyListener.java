/*
 * On the first key press in the password field, clears the placeholder shown for a stored password
 * and marks the field as edited. Later presses change nothing here.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PasswordKeyListener extends KeyAdapter
{
	private ProxySettingsDialog dialog;

	PasswordKeyListener(ProxySettingsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
		if (!this.dialog.passwordEdited)
		{
			this.dialog.passwordEdited = true;
			this.dialog.passwordField.setText(null);
		}
	}
}
