/*
 * OK handler for the profiles dialog: it marks the result saved, stores a fresh copy of the
 * table's profile list in AppOptions, then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppOptions;

final class ProfilesOkListener implements ActionListener
{
	private ProfilesDialog dialog;

	ProfilesOkListener(ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.saved = true;
		AppOptions.entriesTableColumnsProfiles = ProfilesDialog.copyProfiles(dialog.profilesTable.getProfiles());
		dialog.dispose();
	}
}
