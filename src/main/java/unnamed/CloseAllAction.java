/*
 * Context-menu action that, when chosen, calls closeAll on the tab bar that owns the menu it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAllAction extends AbstractAction {
	
	private TabContextMenu menu;

	CloseAllAction(final TabContextMenu a_menu, final String a_name, final TabBar a_tabBar) {
		super(a_name);
		
		menu = a_menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.owner.closeAll();
	}

}
