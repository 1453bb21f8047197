package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A simple <tt>WindowListener</tt> intended to close the current wizard
 * window properly.
 *
 */
final class WizardWindowListener extends WindowAdapter {

	private OpenLogsWizard owner;

	/**
	 * Creates a new <tt>WindowAdapter</tt> to manage events relating
	 * to closure of the specified wizard.
	 */
	WizardWindowListener(OpenLogsWizard wizard) {
		super();

		owner = wizard;
	}

	/**
	 * Handles the closing of the current wizard window.
	 */
	@Override
	public final void windowClosing(WindowEvent e) {
		// Sends the window's close button through handleCloseRequest, so it ends in the same code as the
		// close action.
		OpenLogsWizard.handleCloseRequest(owner);
	}
}
