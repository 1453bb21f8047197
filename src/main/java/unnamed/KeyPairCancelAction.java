/*
 * Cancel action of a KeyPairDialog: it marks the dialog as not accepted and disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class KeyPairCancelAction extends AbstractAction {
	private KeyPairDialog dialog;

	// Constructor
	KeyPairCancelAction(KeyPairDialog d, String label) {
		super(label);
		dialog = d;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Dispose
		dialog.accepted = false;
		// The flag is cleared before disposal, so code reading it afterwards sees a cancel.
		dialog.dispose();
	}
}
