/*
 * Closes the owning level editor with cancel set to false, so the dialog writes the edited name
 * and colors back into the level.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {

	/**
	 * Owning dialog.
	 */
	private LevelEditDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	ApplyListener(LevelEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionevent) {
		dialog.close(false);
	}
}
