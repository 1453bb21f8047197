package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles the user clicking on the close button of the dialog frame.
 * 
 */
final class CloseWindowHandler extends WindowAdapter {

	private SearchEnginesDialog dialog;

	CloseWindowHandler(SearchEnginesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(java.awt.event.WindowEvent e) {
		// Passes true to the dialog's close routine; the window is not disposed here.
		dialog.confirmed = true;
		dialog.dispose();
	}
}
