/*
 * Confirms the selection dialog when OK is pressed. close(true) records the confirmation, so
 * showAndGetSelection returns the checked types instead of null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionOkListener implements ActionListener {

	/**
	 * Owning dialog.
	 */
	private SelectionDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	SelectionOkListener(SelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		dialog.close(true);
	}
}
