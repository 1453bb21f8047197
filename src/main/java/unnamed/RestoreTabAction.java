/*
 * Context-menu action that calls restore on the tab bar that owns the menu it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RestoreTabAction extends AbstractAction {
	
	private TabContextMenu menu;

	RestoreTabAction(final TabContextMenu a_menu, final String a_name, final TabBar a_tabBar) {
		super(a_name);
		
		menu = a_menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.owner.restore();
	}

}
