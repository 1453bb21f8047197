/*
 * Deletes the selected alert after the user confirms. When open log tabs still use the alert, the
 * question lists their display names one per line, and a confirmed deletion also adds the alert to
 * the panel's detachedAlerts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.MessageDialogs;

final class RemoveAlertListener implements ActionListener {
	private AlertsPanel panel;

	// Constructor
	RemoveAlertListener(AlertsPanel pan) {
		panel = pan;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Get selected alert
		Alert alert = panel.alertTable.getSelectedAlert();
		if (alert == null) {
			return;
		}

		// Get attached tabs
		String msg = "Remove this alert?";
		List<LogTab> tabs = AlertProcessor.findContextsFor(alert);
		if (!tabs.isEmpty()) {
			String t = "";
			for (LogTab t2 : tabs) {
				t += t2.getDisplayName() + "\n";
			}
			msg = "This alert is currently active for the following opened file(s):\n\n"
					+ t
					+ "\nDeleting this alert will make them unavailable for these files.\n"
					+ msg;
		}

		// Remove from table
		int r = MessageDialogs.askQuestion(msg, panel.iconSet);
		// 0 is the affirmative answer; any other reply leaves the table and the modified flag
		// unchanged.
		if (r == 0) {
			panel.alertTable.removeSelected();
			panel.alertTable.refreshRows();
			panel.modified = true;

			// Add to detached list
			if (!tabs.isEmpty()) {
				// Recorded only when at least one open tab was using the alert.
				panel.detachedAlerts.add(alert);
			}
		}
	}
}
