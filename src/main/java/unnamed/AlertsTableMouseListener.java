/*
 * Turns a left double-click on the alerts table into a click on Edit, but only when a row is
 * selected, since getSelectedRow returns -1 otherwise.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AlertsTableMouseListener extends MouseAdapter {

	private AlertsDialog dialog;


	AlertsTableMouseListener(AlertsDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void mouseClicked(MouseEvent e) {
		if ( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 ) {
			// Launch the 'Edit' behavior if a row is selected.
			if ( this.dialog.alertsTable.getSelectedRow() != -1 ) {
				this.dialog.editButton.doClick();
			}
		}
	}

}
