/*
 * Double-clicking the profiles table opens the selected profile for editing; other click counts
 * are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ProfilesMouseListener extends MouseAdapter
{
	private ProfilesDialog dialog;

	ProfilesMouseListener(ProfilesTable table, ProfilesDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public final void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			dialog.editSelected();
		}
	}
}
