/*
 * Runs key generation when OK is pressed. The dialog is accepted and closed only when
 * generateKeyPair returns true. Any exception is logged and shown as an error, and the dialog
 * stays open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.AppUtils;

final class GenerateListener implements ActionListener {
	private KeyPairDialog dialog;

	// Constructor
	GenerateListener(KeyPairDialog d) {
		dialog = d;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		try {
			if (dialog.generateKeyPair()) {
				dialog.accepted = true;
				dialog.dispose();
			}
		} catch (Exception ex) {
			KeyPairDialog.LOG.severeWithCause("Error while GKP:", ex);
			MessageDialogs.showError("Error while generating Key Pair:\n"
					+ AppUtils.describeError(ex), dialog);
		}
	}
}
