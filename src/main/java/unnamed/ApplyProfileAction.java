/*
 * Applies a stored column layout to the table when its menu item is chosen. On click it looks the
 * profile up again by name in the application options. If the profile is gone, it shows a warning.
 * Otherwise it records the profile as the menu's current one and hands the profile's columns to
 * the table.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.MessageDialogs;

/**
 * Apply a profile to the table's columns.
 */
final class ApplyProfileAction extends AbstractAction {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private ColumnLayout profile;
	private HeaderPopupMenu menu;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	ApplyProfileAction(HeaderPopupMenu menu, String name, ColumnLayout profile) {
		super(name);
		this.menu = menu;
		this.profile = profile;
	}

	// ---------------------------------------------------------------
	// Conductor
	// ---------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		
		// The profile is fetched again by name, so a profile deleted after the menu was built ends
		// in the warning below instead of being applied.
		String profileName = profile.getName();
		ColumnLayout layout = AppOptions.findColumnsProfile(profileName);
		
		if (layout == null) {
			MessageDialogs.showWarning("Unable to find profile named \"" +
					profileName + "\".", MainFrame.getInstance());
			return;
		}
		
		// ColumnToggleListener reads this name to decide where a re-shown column goes.
		menu.currentProfile = layout.getName();
		menu.model.table.applyColumnLayout(layout.getColumns(), true);
	}
}
