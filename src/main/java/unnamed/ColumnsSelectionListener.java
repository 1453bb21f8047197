/*
 * Refreshes the edit dialog's move buttons once the columns table selection settles.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ColumnsSelectionListener implements ListSelectionListener
{
	private ProfileEditDialog dialog;
	private ColumnsTable table;

	ColumnsSelectionListener(ColumnsTable table, ProfileEditDialog dialog)
	{
		this.table = table;
		this.dialog = dialog;
	}

	public final void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events fired while the selection is still adjusting are skipped; only the
		// final one updates the buttons.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		dialog.updateMoveButtons(table);
	}
}
