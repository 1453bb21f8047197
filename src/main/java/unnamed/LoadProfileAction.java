/*
 * Saves the table's current column sizes and order into the profile this action was built with. It
 * delegates to the menu's saveProfile, which recreates the profile if it no longer exists and
 * merges in the columns already stored there.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Save the current columns in a profile
 * overwriting the specified one.
 */
final class LoadProfileAction extends AbstractAction {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private ColumnLayout profile;
	private HeaderPopupMenu menu;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	LoadProfileAction(HeaderPopupMenu menu, String name, ColumnLayout profile) {
		super(name);
		this.menu = menu;
		this.profile = profile;
	}

	// ---------------------------------------------------------------
	// Conductor
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		// Only the name is passed, so saveProfile works on whatever profile currently has that
		// name.
		menu.saveProfile(profile.getName());
	}
}
