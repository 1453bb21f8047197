/*
 * Updates the profiles dialog's action buttons when the table selection changes.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ProfilesSelectionListener implements ListSelectionListener
{
	private ProfilesDialog dialog;

	ProfilesSelectionListener(ProfilesTable table, ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void valueChanged(ListSelectionEvent e)
	{
		// Events still adjusting are skipped, so only the settled selection triggers the update.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		dialog.updateButtons();
	}
}
