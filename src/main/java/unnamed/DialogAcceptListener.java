/*
 * Handles the OK button of a ParsersOptionsDialog. It sets the dialog's confirmed flag to true
 * before disposing the dialog, so the flag reads true after it closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogAcceptListener implements ActionListener
{
	private ParsersOptionsDialog dialog;

	DialogAcceptListener(ParsersOptionsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
        this.dialog.confirmed = true;
		this.dialog.dispose();
	}

}
