/*
 * Context-menu action that calls renameTab on the owning tab bar, passing the menu's current
 * tabIndex (-1 until assigned).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RenameTabAction extends AbstractAction {
	
	private TabContextMenu menu;

	RenameTabAction(final TabContextMenu a_menu, final String a_name, final TabBar a_tabBar) {
		super(a_name);
		
		menu = a_menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.owner.renameTab(menu.tabIndex);
	}

}
