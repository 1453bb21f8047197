/*
 * Marks the level editor as cancelled when its window is closed from the title bar. showEditor
 * then returns false, and close is never called, so the level stays unchanged.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LevelEditorCloseListener extends WindowAdapter {

	/**
	 * Owning dialog.
	 */
	private LevelEditDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	LevelEditorCloseListener(LevelEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(final WindowEvent windowEvent) {
		dialog.cancelled = true;
	}
}
