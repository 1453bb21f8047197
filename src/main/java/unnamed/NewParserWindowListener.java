package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Both window events repeat the Cancel action's steps. Whichever event comes first wakes the
 * waiting thread, and the other runs the same steps again.
 */
final class NewParserWindowListener extends WindowAdapter {

	private NewParserDialog dialog;

	NewParserWindowListener(NewParserDialog dialog) {
		
		this.dialog = dialog;
	}
	
	/**
	 * Both close events take the cancel path: they set the flags, hide the current panel, and wake
	 * showAndAwait.
	 */
	@Override
	public final void windowClosed(WindowEvent arg0) {
		// The flags are set before notifyAll so that the woken thread reads the cancelled state.
		dialog.cancelled = true;
		dialog.refreshPending = false;
		// Notify any thread waiting (typically: showAndAwait() method), then hides the dialog
		synchronized(NewParserDialog.lock) {
			if (dialog.currentPanel != null) {
				dialog.currentPanel.onHide();
			}
			dialog.setVisible(false);
			NewParserDialog.lock.notifyAll();
		}
	}
	
	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.cancelled = true;
		dialog.refreshPending = false;
		// Notify any thread waiting (typically: showAndAwait() method), then hides the dialog
		synchronized(NewParserDialog.lock) {
			if (dialog.currentPanel != null) {
				dialog.currentPanel.onHide();
			}
			dialog.setVisible(false);
			NewParserDialog.lock.notifyAll();
		}
	}
	
}
