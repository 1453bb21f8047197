/*
 * Cancel action for the profile edit dialog: it marks the edit unsaved so showDialog returns
 * false, then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProfileEditCancelAction extends AbstractAction
{
	private ProfileEditDialog dialog;

	ProfileEditCancelAction(ProfileEditDialog dialog, String name)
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
