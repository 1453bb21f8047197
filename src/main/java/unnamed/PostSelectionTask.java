/*
 * Finishes a type switch on the event thread. It hides the previous panel and shows the new one,
 * and clears the preview unless needsInit was false. It then resets needsInit and updates the OK
 * state just as DocumentChangeTask does.
 */
package unnamed;

final class PostSelectionTask implements Runnable {
	
	private DateFormatPanel panel;
	private NewParserDialog dialog;

	PostSelectionTask(NewParserDialog dialog, DateFormatPanel prev) {
		this.dialog = dialog;
		panel = prev;
	}

	@Override
	public final void run() {
		if (panel != null) panel.onHide();
		if (dialog.currentPanel != null) dialog.currentPanel.onShow();
		
		if (dialog.needsInit) {
			dialog.clearPreview();
		}
		dialog.needsInit = true;
		
		if (dialog.nameField.getText().length() == 0) {
			dialog.okButton.setEnabled(false);
		} else if(dialog.currentPanel != null) {
			dialog.currentPanel.refresh();
		}
	}

}
