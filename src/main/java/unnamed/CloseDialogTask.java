package unnamed;

final class CloseDialogTask implements Runnable {

	/**
	 * Listener holding the editor to close.
	 */
	private LevelDoubleClickListener listener;

	/**
	 * @param listener listener holding the editor to close
	 */
	CloseDialogTask(LevelDoubleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// false means apply: the level takes the typed name and chosen colors.
		listener.editor.close(false);
	}
}
