/*
 * Enables the level editor's OK button only while the name has a non-blank character, then
 * refreshes the preview so it shows the current name.
 */
package unnamed;

final class ValidateTask implements Runnable {

	/**
	 * Owning dialog.
	 */
	private LevelEditDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	ValidateTask(LevelEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.okButton.setEnabled(dialog.nameField.getText().trim().length() != 0);
		dialog.refreshPreview();
	}
}
