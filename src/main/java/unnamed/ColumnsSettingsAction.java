package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Open columns profiles dialog editor.
 */
final class ColumnsSettingsAction extends AbstractAction {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private HeaderPopupMenu menu;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	ColumnsSettingsAction(HeaderPopupMenu menu, String name, 
	ColumnHeaderManager entriesTable) {
		super(name);
		this.menu = menu;
	}

	// ---------------------------------------------------------------
	// Conductor
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		
		MainFrame parent = MainFrame.getInstance();
		// The dialog is parented to the main frame, not to this popup. The profile menus are
		// rebuilt after showDialog returns.
		new ProfilesDialog(parent).showDialog();
		
		// Rebuild save and load menus to discard removed
		// profiles (for example) or to insert newly added.
		menu.rebuildProfileMenus();
	}
}
