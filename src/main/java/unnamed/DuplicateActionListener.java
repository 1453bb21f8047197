/*
 * Button listener that passes a press to the profiles dialog's duplicateProfile, which inserts a
 * copy below the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DuplicateActionListener implements ActionListener
{
	private ProfilesDialog dialog;

	DuplicateActionListener(ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.duplicateProfile();
	}
}
