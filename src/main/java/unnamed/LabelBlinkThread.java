/*
 * Blinks the wizard's "do not show" checkbox in red for about 750 ms, then hands the restore of
 * its color and text to the event thread.
 */
package unnamed;

import java.awt.Color;

import javax.swing.SwingUtilities;

final class LabelBlinkThread extends Thread {

	final OpenLogsWizard owner;

	LabelBlinkThread(OpenLogsWizard wizard, String name) {
		super(name);

		owner = wizard;
	}

	@Override
	public final void run() {
		final Color color = owner.doNotShowCheckBox.getForeground();
		final String text = owner.doNotShowCheckBox.getText();
		owner.doNotShowCheckBox.setForeground(Color.RED);

		try {
			boolean hide = false;
			for(int i = 0; i < 10; i++) {
				// The first pass blanks the text, and after ten passes the last one shows the
				// original text again.
				owner.doNotShowCheckBox.setText((hide) ? text : " ");
				hide = !hide;
				sleep(75L);
			}
		}
		catch (final InterruptedException e) {
			e.printStackTrace();
		}

		// This sits outside the try, so the restore is queued even if the sleep is interrupted.
		SwingUtilities.invokeLater(new BlinkRestoreTask(this, color, text));
	}
}
