package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class LevelDoubleClickListener extends MouseAdapter {

	/**
	 * Owning panel.
	 */
	private ExistingLevelsPanel panel;

	/**
	 * Level editor to close.
	 */
	final LevelEditDialog editor;

	/**
	 * @param panel owning panel
	 * @param editor level editor to close
	 */
	LevelDoubleClickListener(ExistingLevelsPanel panel, LevelEditDialog editor) {
		super();
		this.panel = panel;
		this.editor = editor;
	}

	@Override
	public final void mouseClicked(final MouseEvent event) {
		// Only a left double click with a level selected applies the edit; closing is deferred
		// until this mouse event has been fully dispatched.
		if (event.getClickCount() == 2 && event.getButton() == MouseEvent.BUTTON1 && panel.list.getSelectedIndex() != -1) {
			SwingUtilities.invokeLater(new CloseDialogTask(this));
		}
	}
}
