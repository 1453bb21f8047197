/*
 * Moves the selected column row one place up or down, depending on which move button fired. It
 * then redraws the table and keeps the moved row selected and scrolled into view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ColumnMoveListener implements ActionListener
{
	private ProfileEditDialog dialog;

	ColumnMoveListener(ProfileEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		final int index = dialog.columnsTable.getSelectedRow();
		int ni = index;
		if (e.getSource() == dialog.moveUpButton)
		{
			ni -= 1;
		}
		else
		{
			ni += 1;
		}

		List<EntriesTableColumn> cols = dialog.columnsTable.getColumns();
		// Remove-then-insert at the shifted index stays in range because updateMoveButtons enables
		// each button only when that neighbour exists; e.g. row 2 moved up lands at index 1.
		EntriesTableColumn c = cols.remove(index);
		cols.add(ni, c);

		dialog.columnsTable.refresh();

		dialog.columnsTable.getSelectionModel().setSelectionInterval(ni, ni);

		// Scroll the viewport to selected row if necessary
		dialog.columnsTable.scrollRectToVisible(dialog.columnsTable.getCellRect(ni, 0, false));
	}
}
