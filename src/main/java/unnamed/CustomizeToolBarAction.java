/*
 * Popup-menu action that reaches the main frame through the menu's toolbar and asks its controller
 * to open toolbar customisation.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CustomizeToolBarAction extends AbstractAction {
	private ToolBarPopupMenu menu;

	CustomizeToolBarAction(ToolBarPopupMenu menu, String name, ToolBar toolBar) {
		super(name);
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent event) {
		menu.toolBar.owner.getController().customizeToolBar();
	}
}
