/*
 * Moves the tips dialog back one page by asking it to show the page just before its current page.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Go to previous page in the dialog.
 * 
 */
final class PreviousPageListener implements ActionListener {

	// ---------------------------------------------------------------
	// Attributes
	// ---------------------------------------------------------------

	private FirstUseTipsDialog dialog;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	PreviousPageListener(FirstUseTipsDialog dialog) {
		this.dialog = dialog;
	}

	// ---------------------------------------------------------------
	// Events processing
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The page is read at click time, so on page 3 a click asks for page 2. No bound is
		// checked here.
		dialog.showPage(dialog.page - 1);
	}
}
