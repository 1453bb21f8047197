/*
 * Stops both icon cyclers of a FirstUseTipsDialog when that dialog closes. It reads the dialog's
 * package-visible cycler fields. The dialog creates both cyclers in its constructor before it adds
 * this listener, so the fields are set before any window event arrives.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the dialog's icon cyclers when the dialog closes.
 */
final class FirstUseTipsWindowListener extends WindowAdapter {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private FirstUseTipsDialog dialog = null;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	FirstUseTipsWindowListener(FirstUseTipsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	// ---------------------------------------------------------------
	// Window events
	// ---------------------------------------------------------------

	@Override
	public final void windowClosed(WindowEvent arg0) {
		dialog.emitterCycler.stop();
		dialog.levelCycler.stop();
	}

	@Override
	public final void windowClosing(WindowEvent arg0) {
		// Runs when the user asks to close the window, for example from the title bar.
		// windowClosed above runs after the dialog is disposed.
		dialog.emitterCycler.stop();
		dialog.levelCycler.stop();
	}
}
