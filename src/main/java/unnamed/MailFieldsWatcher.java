/*
 * Recomputes whether the mail settings OK button is enabled; the dialog wraps it as a document
 * listener on the from, host and port fields.
 */
package unnamed;

final class MailFieldsWatcher implements Runnable {
	private MailConfigDialog dialog;
	
	MailFieldsWatcher(MailConfigDialog md) {
		dialog = md;
	}
	
	public final void run() {
		dialog.okButton.setEnabled((dialog.fromField.getText().trim().length() != 0) &&
								   (dialog.hostField.getText().trim().length() != 0));
		
		/*
		 * Ensure the port field holds a valid number
		 */
		try {
			// A port that is not a base-10 int, such as "" or "25a", disables OK even when from
			// and host are filled.
			Integer.parseInt(dialog.portField.getText().trim(), 10);
		}
		catch (NumberFormatException ex) {
			dialog.okButton.setEnabled(false);
		}
	}
}
