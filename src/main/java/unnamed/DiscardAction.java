package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel button and Escape key: close(true) leaves the level unchanged.
 */
final class DiscardAction extends AbstractAction {

	/**
	 * Owning dialog.
	 */
	private LevelEditDialog dialog;

	/**
	 * @param dialog owning dialog
	 * @param s action label
	 */
	DiscardAction(LevelEditDialog dialog, String s) {
		super(s);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		dialog.close(true);
	}
}
