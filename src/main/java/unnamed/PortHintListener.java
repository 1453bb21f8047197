/*
 * Shows, beside the SMTP port field, the usual default port for whichever encryption radio button
 * is selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

final class PortHintListener implements ItemListener {
	private JLabel hintLabel;
	private MailConfigDialog dialog;
	
	PortHintListener(MailConfigDialog md, JLabel ll) {
		dialog = md;
		hintLabel = ll;
	}
	
	public final void itemStateChanged(ItemEvent itemevent) {			
		// update port hint
		int port = dialog.noEncryptionRadio.isSelected() ? 25 : (dialog.sslRadio.isSelected() ? 465 : 587);
		// For example, SSL/TLS gives " (default = 465)"; if neither of the first two radios is
		// selected, 587 is shown.
		hintLabel.setText(" (default = " + port + ")");
	}
}
