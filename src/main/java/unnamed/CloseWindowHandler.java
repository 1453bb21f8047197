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
		// Closing the window counts as Cancel.
		dialog.cancelled = true;
		dialog.dispose();
	}
}
