package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Used by the Cancel button and the Escape key; closes without confirming, so the selection is
 * null.
 */
final class SelectionCancelAction extends AbstractAction {

	/**
	 * Owning dialog.
	 */
	private SelectionDialog dialog;

	/**
	 * @param dialog owning dialog
	 * @param text action label
	 */
	SelectionCancelAction(SelectionDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.close(false);
	}
}
