package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog when the user clicks on the "close" button.
 * 
 */
final class ButtonCloseListener implements ActionListener {

	private SearchEnginesDialog dialog;
	
	ButtonCloseListener(SearchEnginesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
	    // Runs the dialog's pre-close step before dispose, so closing by button matches closing by
	    // window frame.
	    this.dialog.saveSearchEngines();
		
		dialog.dispose();
	}
}
