package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the user's click to the "OK" button.
 */
final class CustomIntervalOkListener implements ActionListener {
	private CustomIntervalDialog dialog;

	CustomIntervalOkListener(CustomIntervalDialog d) {
		dialog = d;
	}

	/**
	 * Cancel clears the same flag, so only this path makes the dialog count as confirmed.
	 */
	public final void actionPerformed(ActionEvent e) {
		// The flag is set before dispose so that promptInterval sees it when its modal call
		// returns.
		dialog.confirmed = true;
		dialog.dispose();
	}
}
