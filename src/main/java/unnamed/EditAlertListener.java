/*
 * Opens a rule editor on the Alert selected in the alerts table, passing the table's own object
 * rather than a new one. Rows are refreshed only when the editor is confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.Alert;

final class EditAlertListener implements ActionListener {

	private LogTab context;
	private AlertsDialog dialog;


	EditAlertListener(AlertsDialog dialog, LogTab context) {
		this.dialog = dialog;
		this.context = context;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		// Get selected alert.
		Alert alert = this.dialog.alertsTable.getSelectedAlert();
		// The Edit button can be pressed with no row selected; then there is nothing to edit.
		if ( alert == null ) {
			return;
		}
    	// Display alert editor.
    	AlertRuleEditorDialog alertEditor = new AlertRuleEditorDialog( this.dialog, alert, this.context );
    	if ( alertEditor.showDialog() ) {
    		this.dialog.alertsTable.refreshRows();
    	}
	}

}
