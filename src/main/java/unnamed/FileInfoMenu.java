/*
 * Single-item popup menu whose "Display file information" action is enabled or disabled by a
 * listener each time the menu is about to show.
 */
package unnamed;

import javax.swing.Action;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

public final class FileInfoMenu extends EscapeClosingPopupMenu {
	/**
	 * Read by FileInfoPopupListener, and assigned in the constructor before that listener is
	 * registered.
	 */
	Action infoAction = null;

	public FileInfoMenu() {
		infoAction = new FileInfoMenuAction(this, "Display file information");
		add(new ActionMenuItem(infoAction));
		addPopupMenuListener(new FileInfoPopupListener(this));
	}
}
