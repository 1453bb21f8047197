package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener4 implements ActionListener {
	private MailConfigDialog dialog;
	
	OkButtonListener4(MailConfigDialog md) {
		dialog = md;
	}
	
	public final void actionPerformed(ActionEvent actionevent) {
		// Confirms the dialog, storing its values into the global SMTP settings.
		dialog.finish(false);
	}
}
