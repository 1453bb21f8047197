package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.tortaria.logmx.business.EditorConfig;

/**
 * Moves the selected IDE one row up or down, depending on the button pressed; IDEs are tried in
 * the table order.
 */
final class MoveIdeListener implements ActionListener {

	private IdePluginsDialog dialog;

	MoveIdeListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final int index = dialog.table.getSelectedRow();
		final List<EditorConfig> ides = dialog.table.getIdes();
		// The up button moves by -1 and any other source by +1, so row 2 goes to 1 or 3.
		final int newIndex = index + (e.getSource() == dialog.moveUpButton ? -1 : 1);
		// The buttons are enabled only when the target row exists.
		if (index < 0 || newIndex < 0 || newIndex >= ides.size()) {
			return;
		}
		// Removing and then adding at newIndex swaps neighbours: moving B up in [A,B,C] gives
		// [B,A,C].
		ides.add(newIndex, ides.remove(index));
		dialog.table.clearSelection();
		dialog.table.refresh();
		// The selection is set after refresh, so the moved row ends up selected in its new place.
		dialog.table.getSelectionModel().setSelectionInterval(newIndex, newIndex);
		dialog.table.scrollRectToVisible(dialog.table.getCellRect(newIndex, 0, false));
	}
}
