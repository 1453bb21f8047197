/*
 * Resets the current tab's packages tree to show all emitters; holding Shift while clicking also
 * removes the emitters' log level filters.
 */
package unnamed;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowAllListener implements ActionListener {

	private TreeToolbar toolbar = null;
	
	ShowAllListener(TreeToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	public final void actionPerformed(ActionEvent e) {
		final boolean removeLevelFilters = ((e.getModifiers() & Event.SHIFT_MASK) ==
			Event.SHIFT_MASK);
		toolbar.frame.getCurrentTab().getPackagesTree().resetTree(removeLevelFilters);
	}
}
