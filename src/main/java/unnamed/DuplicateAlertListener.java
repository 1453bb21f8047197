package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.Alert;

/**
 * Inserts a copy of the selected alert just below it and selects the copy.
 */
final class DuplicateAlertListener implements ActionListener {
	private AlertsPanel panel;

	// Constructor
	DuplicateAlertListener(AlertsPanel pan) {
		panel = pan;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Get selected alert
		Alert al = panel.alertTable.getSelectedAlert();
		if (al == null) {
			return;
		}

		// Clone current alert
		Alert al2 = (Alert) al.clone();
		// Only the copy is renamed, so the original keeps its name.
		al2.name = "Copy of " + al2.name;

		// Insert after the current alert and select it
		int idx = panel.alertTable.getSelectedRow() + 1;
		panel.alertTable.insertAlert(al2, idx);
		panel.alertTable.refreshRows();
		// Selection is set after refreshRows so the new row is the one selected.
		panel.alertTable.getSelectionModel().setSelectionInterval(idx, idx);
		panel.modified = true;
	}
}
