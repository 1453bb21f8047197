/*
 * Context menu action that closes a tab by asking the menu's owner to close the tab at the menu's
 * stored index.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ContextMenuCloseTabAction extends AbstractAction {
	
	private TabContextMenu menu;

	ContextMenuCloseTabAction(final TabContextMenu a_menu, final String a_name, final TabBar a_tabBar) {
		super(a_name);
		
		menu = a_menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// tabIndex is read when the action fires, not when the action is built.
		menu.owner.closeTab(menu.tabIndex);
	}

}
