package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for creating a close button.
 */
final class CloseAction extends AbstractAction {
	/**
	 * Dialog.
	 */
	private Window dialog;

	/**
	 * Create a CloseAction for the given dialog or window.
	 * 
	 * @param dialog Dialog of the close button.
	 * @param title  Title of the close button.
	 */
	CloseAction(Window dialog, String title) {
		super(title);
		this.dialog = dialog;
	}

	/**
	 * Dispose the dialog.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposing the dialog releases it and ends the modal setVisible call in showReport.
		dialog.dispose();
	}
}
