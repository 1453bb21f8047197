/*
 * Opens the selected alert of the panel's table in the rule editor; when the editor returns true,
 * the rows are redrawn and the panel is marked modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.Alert;

final class AlertsPanelEditAlertListener implements ActionListener {
	private AlertsPanel panel;

	// Constructor
	AlertsPanelEditAlertListener(AlertsPanel pan) {
		panel = pan;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Get selected alert
		Alert al = panel.alertTable.getSelectedAlert();
		// With no row selected there is nothing to edit.
		if (al == null) {
			return;
		}

		// Edit current alert
		AlertRuleEditorDialog alertEditor = new AlertRuleEditorDialog(panel.iconSet, al, null);
		if (!alertEditor.showDialog()) {
			return;
		}
		panel.alertTable.refreshRows();
		panel.modified = true;
	}
}
