/*
 * Event-thread task asking the JSON panel to regenerate its fields, passing true.
 */
package unnamed;

final class RefreshJsonTabTask implements Runnable {
	
	private NewParserDialog dialog;

	RefreshJsonTabTask(NewParserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.jsonPanel.generateFields(true);
	}

}
