/*
 * Enables the alert editor's OK button only when both the 'to' and subject fields hold non-blank
 * text.
 */
package unnamed;

final class AlertFieldsWatcher implements Runnable {
	private MailAlertEditorDialog editor;

	AlertFieldsWatcher(MailAlertEditorDialog ed) {
		editor = ed;
	}

	public final void run() {
		editor.okButton.setEnabled(
			!editor.toField.getText().trim().isEmpty() &&
			!editor.subjectField.getText().trim().isEmpty());
	}
}
