package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Listens to Up and Down button clicks to move the selected row of the alerts
 * list.
 */
final class RowMoveListener implements ActionListener {

	private AlertsPanel owner;

	RowMoveListener(AlertsPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		int selRow = owner.alertTable.getSelectedRow();
		int nextRow = selRow + (e.getSource() == owner.moveUpButton ? -1 : 1);
		List data = owner.alertTable.getRows();
		// Remove then insert shifts the row one step. This needs a selected row that is not
		// already at the end it moves toward, or the list index goes out of range.
		data.add(nextRow, data.remove(selRow));
		owner.alertTable.refreshRows();
		owner.alertTable.getSelectionModel().setSelectionInterval(nextRow,
				nextRow);
		owner.alertTable.scrollRectToVisible(owner.alertTable.getCellRect(
				nextRow, 0, false));
		// Marks the panel as changed so the new order counts as unsaved.
		owner.modified = true;
	}
}
