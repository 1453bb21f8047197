/*
 * Right-click menu for the tab bar, in four groups: close, maximize/restore, copy, and rename. The
 * close-others, copy and rename actions read tabIndex from this menu, so it must hold the clicked
 * tab's index before one of them fires. refreshState enables exactly one of maximize and restore
 * according to the owner's maximized flag, and passes the inverse of that flag to the frame's
 * recent menu.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

final class TabContextMenu extends EscapeClosingPopupMenu {
	
	private JMenuItem closeAllItem;
	private JMenuItem closeItem;
	private JMenuItem closeOthersItem;
	private JMenuItem copyNameItem;
	private JMenuItem copyPathItem;
	private JMenuItem copyUrlItem;
	private JMenuItem maximizeItem;
	private JMenuItem renameItem;
	private JMenuItem restoreItem;
	
	/**
	 * Index of the tab the menu acts on; -1 until assigned.
	 */
	public int tabIndex = -1;
	final TabBar owner;
	
	public TabContextMenu(final TabBar a_owner) {
		super();
		
		owner = a_owner;
		// One variable is reused for each action; every menu item keeps its own reference.
		Action a = null;
		
		a = new ContextMenuCloseTabAction(this, "Close", a_owner); //$NON-NLS-1$
		closeItem = new JMenuItem(a);
		
		a = new CloseOthersAction(this, "Close others", a_owner); //$NON-NLS-1$
		closeOthersItem = new JMenuItem(a);
		
		a = new CloseAllAction(this, "Close all", a_owner); //$NON-NLS-1$
		closeAllItem = new JMenuItem(a);
		
		a = new MaximizeTabAction(this, "Maximize", a_owner); //$NON-NLS-1$
		maximizeItem = new JMenuItem(a);
		
		a = new RestoreTabAction(this, "Restore", a_owner); //$NON-NLS-1$
		restoreItem = new JMenuItem(a);
		
		a = new CopyFileNameAction(this, "Copy file name", a_owner); //$NON-NLS-1$
		copyNameItem = new JMenuItem(a);
		
		a = new CopyFilePathAction(this, "Copy file path", a_owner); //$NON-NLS-1$
		copyPathItem = new JMenuItem(a);
		
		a = new CopyUrlAction(this, "Copy URL", a_owner); //$NON-NLS-1$
		copyUrlItem = new JMenuItem(a);
		
		a = new RenameTabAction(this, "Rename tab...", a_owner); //$NON-NLS-1$
		renameItem = new JMenuItem(a);
		// Restore starts disabled until refreshState runs.
		restoreItem.setEnabled(false);
		
		this.add(closeItem);
		this.add(closeOthersItem);
		this.add(closeAllItem);
		this.addSeparator();
		this.add(maximizeItem);
		this.add(restoreItem);
		this.addSeparator();
		this.add(copyNameItem);
		this.add(copyPathItem);
		this.add(copyUrlItem);
		this.addSeparator();
		this.add(renameItem);
	}

	protected final void refreshState() {
		maximizeItem.setEnabled(owner.maximized == false);
		restoreItem.setEnabled(owner.maximized);
		
		// The recent menu receives true when the bar is not maximized.
		owner.frame.getRecentMenu().setTabMaximized(owner.maximized == false);
	}

}
