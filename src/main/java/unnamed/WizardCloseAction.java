package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WizardCloseAction extends AbstractAction {

	private OpenLogsWizard owner;

	WizardCloseAction(OpenLogsWizard wizard, String name) {
		super(name);

		owner = wizard;
	}

	/**
	 * Closes the wizard.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Same close request as the window's close button.
		OpenLogsWizard.handleCloseRequest(owner);
	}
}
