package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handles the user hitting the escape key or clicking "Cancel".
 */
final class CustomIntervalCancelAction extends AbstractAction {
	private CustomIntervalDialog dialog;

	CustomIntervalCancelAction(CustomIntervalDialog d, String s) {
		super(s);
		dialog = d;
	}

	/**
	 * Shared by the escape key and the Cancel button, so both leave the dialog unconfirmed.
	 */
	public final void actionPerformed(ActionEvent e) {
		// The flag is cleared so that promptInterval returns null.
		dialog.confirmed = false;
		dialog.dispose();
	}
}
