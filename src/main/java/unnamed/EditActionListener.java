/*
 * Button listener that opens the selected profile for editing through ProfilesDialog.editProfile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditActionListener implements ActionListener
{
	private ProfilesDialog dialog;

	EditActionListener(ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.editProfile();
	}
}
