/*
 * Moves the selected profile one row up or down, depending on which button fired. It then
 * refreshes the table, reselects the moved row and scrolls to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class MoveProfileListener implements ActionListener
{
	private ProfilesDialog dialog;

	MoveProfileListener(ProfilesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		final int index = dialog.profilesTable.getSelectedRow();
		// For example, row 3 with move up gives 2. updateButtons enables each button only when the
		// target row exists.
		int ni = index + (e.getSource() == dialog.moveUpButton ? -1 : 1);

		List<ColumnLayout> cols = dialog.profilesTable.getProfiles();
		ColumnLayout c = cols.remove(index);
		cols.add(ni, c);

		dialog.profilesTable.refresh();

		dialog.profilesTable.getSelectionModel().setSelectionInterval(ni, ni);

		// Scroll the viewport to selected row if necessary
		dialog.profilesTable.scrollRectToVisible(dialog.profilesTable.getCellRect(ni, 0, false));
	}
}
