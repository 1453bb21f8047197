/*
 * Gives the alerts table keyboard shortcuts: Escape closes the dialog as cancelled, so the
 * selection is null, and Enter presses the OK button.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AlertsKeyListener extends KeyAdapter {

	private AlertsDialog dialog;


	AlertsKeyListener(AlertsDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void keyPressed(KeyEvent e) {
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			this.dialog.finish( true );
		}
		else if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
			this.dialog.okButton.doClick();
		}
	}

}
