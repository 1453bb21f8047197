/*
 * Stops the about dialog's logo animation thread when the window is closing or closed;
 * stopAnimation only clears the loop's running flag.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {

	private AboutDialog2 dialog;


	DialogWindowListener(AboutDialog2 dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void windowClosed(WindowEvent e) {
		this.dialog.updater.stopAnimation();
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		this.dialog.updater.stopAnimation();
	}

}
