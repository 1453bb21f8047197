/*
 * Each run opens a new SystemInfoWindow for the about dialog; it serves as the about box's
 * info-link action.
 */
package unnamed;

final class SystemInfoRunnable implements Runnable {

	private AboutDialog2 aboutDialog;

	SystemInfoRunnable(AboutDialog2 aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void run() {
		new SystemInfoWindow(aboutDialog);
	}

}
