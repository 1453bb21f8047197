package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Runnable class used to display an error dialog on EDT.
 */
final class ErrorDialogTask implements Runnable {
	
	/** Message to display. */
	private String message;
	
	/**
	 * Default constructor.
	 * @param message Error message to display
	 */
	ErrorDialogTask(String message) {
		// The message is shown as a warning dialog over the main frame.
		this.message = message;
	}

	@Override
	public final void run() {
		
		// Show error
		MessageDialogs.showWarning(message, MainFrame.getInstance());
		
	}

}
