/*
 * Forwards clicks on the mail settings Test button to the dialog's sendTest.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestButtonListener implements ActionListener {
	private MailConfigDialog dialog;
	
	TestButtonListener(MailConfigDialog md) {
		dialog = md;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		dialog.sendTest();
	}
}
