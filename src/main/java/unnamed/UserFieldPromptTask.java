package unnamed;

/**
 * Runs the user-field prompt on the event queue after the triggering selection event.
 */
final class UserFieldPromptTask implements Runnable {
	
	private FieldSelectionListener3 listener;

	UserFieldPromptTask(FieldSelectionListener3 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		FieldComboBox.promptUserField(listener.combo);
	}
}
