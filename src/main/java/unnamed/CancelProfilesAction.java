/*
 * Cancel action for the profiles dialog: it clears the saved flag so showDialog returns false,
 * then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelProfilesAction extends AbstractAction
{
	private ProfilesDialog dialog;

	CancelProfilesAction(ProfilesDialog dialog, String name)
	{
		super(name);
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.saved = false;
		dialog.dispose();
	}
}
