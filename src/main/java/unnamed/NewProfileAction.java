/*
 * Asks the user for a profile name and saves the current columns under it. It then rebuilds the
 * save and load submenus, so the new profile is listed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action creating a new profile from the current columns.
 */
final class NewProfileAction extends AbstractAction {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private HeaderPopupMenu menu;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	NewProfileAction(HeaderPopupMenu menu, String name) {
		super(name);
		this.menu = menu;
	}

	// ---------------------------------------------------------------
	// Conductor
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent actionevent) {

		MainFrame parent = MainFrame.getInstance();
		String newName = JOptionPane.showInputDialog(parent, "New profile name:",
				"Create new columns profile...", JOptionPane.QUESTION_MESSAGE);

		// showInputDialog returns null when the user cancels, so nothing is saved. Typing the name
		// of an existing profile overwrites that profile, because saveProfile finds it.
		if (newName != null) {
			menu.saveProfile(newName);
			// The submenus list only the profiles that existed when they were last built, so they
			// are rebuilt after the save.
			menu.rebuildProfileMenus();
		}
	}
}
