/*
 * One-item popup on the toolbar offering "Customize toolbar...", which runs
 * CustomizeToolBarAction. The toolbar is kept in a package field so that action can reach the main
 * frame.
 */
package unnamed;

import javax.swing.JMenuItem;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

final class ToolBarPopupMenu extends EscapeClosingPopupMenu {
	final ToolBar toolBar;


	public ToolBarPopupMenu(ToolBar toolBar) {
		super();
		this.toolBar = toolBar;
		add(new JMenuItem(new CustomizeToolBarAction(this, "Customize toolbar...", toolBar)));
	}

}
