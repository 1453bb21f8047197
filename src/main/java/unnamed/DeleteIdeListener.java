/*
 * Removes the selected IDE plugin rows from an IdePluginsDialog's table, once the user answers the
 * confirmation question with the choice that askQuestion returns as 0.
 */
package unnamed;

import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteIdeListener implements ActionListener {

	private IdePluginsDialog dialog;

	DeleteIdeListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final EditorConfig ide = dialog.table.getSelectedIde();
		// With no selected IDE there is nothing to delete, so no question is asked.
		if (ide == null) {
			return;
		}
		final String msg = "Remove the selected IDE plugin(s)?";
		if (MessageDialogs.askQuestion(msg, dialog) == 0) {
			dialog.table.removeSelected();
			dialog.table.refresh();
		}
	}
}
