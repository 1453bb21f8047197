package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackListener implements ActionListener {

	private OpenLogsWizard owner;

	/**
	 * Creates a new <tt>ActionListener</tt> intended to go back in the
	 * current wizard, when the corresponding button is activated.
	 */
	BackListener(OpenLogsWizard wizard) {
		owner = wizard;
	}

	/**
	 * Goes back in the current wizard.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Every activation calls goBack, and no state is checked here.
		owner.goBack();
	}
}
