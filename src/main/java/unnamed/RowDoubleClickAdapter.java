package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks the edit button when a selected row is double clicked.
 */
final class RowDoubleClickAdapter extends MouseAdapter {

	private AlertsPanel owner;

	RowDoubleClickAdapter(AlertsPanel owner) {
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e) {
		// Only a left-button double click reaches the edit action.
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
			// A double click with no row selected does nothing.
			if (owner.alertTable.getSelectedRow() == -1)
				return;
			owner.editButton.doClick();
		}
	}
}
