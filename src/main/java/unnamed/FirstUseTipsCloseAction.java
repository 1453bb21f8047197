/*
 * Action that closes the first-use tips dialog when triggered, with a caller-given label.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close the current dialog.
 * 
 */
final class FirstUseTipsCloseAction extends AbstractAction {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private FirstUseTipsDialog dialog = null;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	FirstUseTipsCloseAction(FirstUseTipsDialog dialog, String text) {
		// The text becomes the action name, which a button built on this action shows as its
		// label.
		super(text);
		this.dialog = dialog;
	}

	// ---------------------------------------------------------------
	// Event processing
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposing releases the dialog's window; nothing is read back or saved from it here.
		dialog.dispose();
	}
}
