/*
 * Opens the shared alerts window held by AlertDispatcher when the alerts dialog's button is
 * pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowAlertsWindowListener implements ActionListener {

	ShowAlertsWindowListener(AlertsDialog dialog) {}

	
	@Override
	public final void actionPerformed(ActionEvent e) {
		AlertDispatcher.getInstance().showWindow();
	}

}
