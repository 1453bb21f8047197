/*
 * OK handler for the alerts dialog: finish(false) collects the enabled rows as the selection
 * before closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {

	private AlertsDialog dialog;


	OkButtonListener(AlertsDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.finish( false );
	}

}
