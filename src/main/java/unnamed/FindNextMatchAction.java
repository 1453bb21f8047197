/*
 * Action that asks the search manager singleton for the next match. The menu and extraText
 * arguments are not passed on, and null fills the fourth ToolAction argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class FindNextMatchAction extends ToolAction {
	

	FindNextMatchAction(EditMenu menu, String name, String toolTip, String iconName, String extraText, KeyStroke keyStroke) {
		super(
				name,
				toolTip,
				iconName,
				null,
				keyStroke
		);
	}

	public final void actionPerformed(ActionEvent event) {
		SearchManager.getInstance().findNext();
	}
}
