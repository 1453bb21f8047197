/*
 * Cancel action shared by the alerts dialog's Cancel button and Escape binding; finish(true)
 * leaves the returned selection null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAlertsAction extends AbstractAction {
	
	private AlertsDialog dialog;


	CancelAlertsAction(AlertsDialog dialog, String label) {
		super( label );
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.finish( true );
	}

}
