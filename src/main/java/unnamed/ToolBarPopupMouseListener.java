/*
 * Shows the toolbar's customise popup at the pointer on a popup trigger from either press or
 * release. The menu is created on first use and stored on the toolbar, so the bar and all its
 * buttons share it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolBarPopupMouseListener extends MouseAdapter {
	private ToolBar toolBar;

	ToolBarPopupMouseListener(ToolBar toolBar) {
		super();
		this.toolBar = toolBar;
	}

	public final void mouseReleased(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopupMenu(event);
		}

	}

	public final void mousePressed(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopupMenu(event);
		}

	}

	private void showPopupMenu(MouseEvent event) {
		if (toolBar.customizeMenu == null) {
			toolBar.customizeMenu = new ToolBarPopupMenu(toolBar);
		}
		// The menu is placed relative to the component clicked, which may be a button rather than
		// the bar itself.
		toolBar.customizeMenu.show(event.getComponent(), event.getX(), event.getY());
	}
}
