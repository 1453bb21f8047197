package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.EditorConfig;

/**
 * Adds a copy of the selected IDE at the end of the table.
 */
final class DuplicateIdeListener implements ActionListener {

	private IdePluginsDialog dialog;

	DuplicateIdeListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final EditorConfig ide = dialog.table.getSelectedIde();
		if (ide == null) {
			return;
		}
		// A clone is added, so the table holds two separate objects. Without a selection nothing
		// happens.
		dialog.table.add((EditorConfig) ide.clone());
	}
}
