/*
 * Handles the Add button of the alerts dialog by opening a rule editor on a new Alert. Only when
 * the editor is confirmed is the alert stored in the global alert list and shown in the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;

final class AddAlertListener implements ActionListener {

	private LogTab context;
	private AlertsDialog dialog;


	AddAlertListener(AlertsDialog dialog, LogTab context) {
		this.dialog = dialog;
		this.context = context;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
    	// Display the editor.
    	Alert alert = new Alert();
    	AlertRuleEditorDialog alertEditor = new AlertRuleEditorDialog( this.dialog, alert, this.context );
    	if ( alertEditor.showDialog() ) {
    		// The new alert starts enabled, so if the dialog is then closed with OK, finish()
    		// returns it as selected for this file.
    		alert.enabled = true;
    		AppOptions.alerts.add( alert );
    		this.dialog.alertsTable.addAlert( alert );
    		this.dialog.alertsTable.refreshRows();
    	}
	}

}
