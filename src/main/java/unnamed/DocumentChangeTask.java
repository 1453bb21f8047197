/*
 * Runs after each edit of the parser-name field, as wired in NewParserDialog. An empty name
 * disables OK; otherwise the current parser panel is asked to refresh.
 */
package unnamed;

final class DocumentChangeTask implements Runnable {
	
	private NewParserDialog dialog;

	DocumentChangeTask(NewParserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.nameField.getText().length() == 0) {
			dialog.okButton.setEnabled(false);
		} else if(dialog.currentPanel != null) {
			dialog.currentPanel.refresh();
		}
	}

}
