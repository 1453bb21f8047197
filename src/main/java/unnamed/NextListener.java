package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The <tt>ActionListener</tt> intended to handle the <i>Next</i> button
 * for wizards.
 */
final class NextListener implements ActionListener {

	private OpenLogsWizard owner;

	/**
	 * Creates a new <tt>ActionListener</tt> for the <i>Next</i> button in
	 * the current wizard.
	 */
	NextListener(OpenLogsWizard wizard) {
		owner = wizard;
	}

	/**
	 * Handles any event related to the <i>Next</i> button, by
	 * invoking {@link OpenLogsWizard#advance()}.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Every activation advances, which is the same call a double-click on a wizard item makes.
		owner.advance();
	}
}
