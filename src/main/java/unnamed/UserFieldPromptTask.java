/*
 * Runnable that opens the user-field prompt for the combo box held by the given selection
 * listener.
 */
package unnamed;

final class UserFieldPromptTask implements Runnable {
	
	private FieldComboSelectionListener listener;

	UserFieldPromptTask(FieldComboSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		FieldComboBox.promptUserField(listener.combo);
	}
}
