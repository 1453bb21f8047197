/*
 * Ends its mail configuration dialog as not cancelled, through finish(false), whenever the OK
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MailConfigOkListener implements ActionListener {
	private MailConfigDialog dialog;
	
	MailConfigOkListener(MailConfigDialog md) {
		dialog = md;
	}
	
	public final void actionPerformed(ActionEvent actionevent) {
		dialog.finish(false);
	}
}
