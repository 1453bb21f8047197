/*
 * Button listener that passes a press to the profiles dialog's deleteProfile, which asks for
 * confirmation before removing anything.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteActionListener implements ActionListener
{
	private ProfilesDialog dialog;

	DeleteActionListener(ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.deleteProfile();
	}
}
