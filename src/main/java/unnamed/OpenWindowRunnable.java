/*
 * Runnable that constructs a FirstUseTipsDialog on the controller's main window.
 */
package unnamed;

final class OpenWindowRunnable implements Runnable {
	private LogViewActions controller;

	OpenWindowRunnable(LogViewActions controller) {
		this.controller = controller;
	}

	public final void run() {
		new FirstUseTipsDialog(controller.mainWindow);
	}
}
