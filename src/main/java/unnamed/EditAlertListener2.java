package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.Alert;

/**
 * Edits the selected alert in place; the editor works on the same object, so only the rows are
 * refreshed.
 */
final class EditAlertListener2 implements ActionListener {
	private AlertsPanel panel;

	// Constructor
	EditAlertListener2(AlertsPanel pan) {
		panel = pan;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Get selected alert
		Alert al = panel.alertTable.getSelectedAlert();
		if (al == null) {
			return;
		}

		// Edit current alert
		AlertEditorDialog2 alertEditor = new AlertEditorDialog2(panel.iconSet, al, null);
		// Cancelling returns before modified is set.
		if (!alertEditor.showDialog()) {
			return;
		}
		panel.alertTable.refreshRows();
		panel.modified = true;
	}
}
