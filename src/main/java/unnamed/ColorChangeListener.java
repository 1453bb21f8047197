/*
 * Redraws the level editor's preview whenever a color chooser reports a new color; one instance is
 * registered on both choosers.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ColorChangeListener implements ChangeListener {

	/**
	 * Owning dialog.
	 */
	private LevelEditDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	ColorChangeListener(LevelEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(final ChangeEvent changeEvent) {
		dialog.refreshPreview();
	}
}
