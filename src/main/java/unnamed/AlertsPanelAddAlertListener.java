/*
 * Lets the user build a new alert in the rule editor and appends it to the panel's table, marking
 * the panel modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.Alert;

final class AlertsPanelAddAlertListener implements ActionListener {
	private AlertsPanel panel;

	// Constructor
	AlertsPanelAddAlertListener(AlertsPanel pan) {
		panel = pan;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Edit a new alert
		Alert al = new Alert();
		AlertRuleEditorDialog alertEditor = new AlertRuleEditorDialog(panel.iconSet, al, null);
		if (!alertEditor.showDialog()) {
			return;
		}

		// Add to table
		panel.alertTable.addAlert(al);
		// addAlert only changes the row list; this call makes the table show the new row.
		panel.alertTable.refreshRows();
		panel.modified = true;
	}
}
