/*
 * Toggles folding of empty emitter packages: stores the button state in AppOptions.foldEmptyPacks,
 * compacts or splits the current tab's packages tree, then reloads and refreshes it and flags
 * every tab for a tree refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppOptions;

final class FoldListener implements ActionListener {

	private TreeToolbar toolbar = null;
	
	FoldListener(TreeToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	public final void actionPerformed(ActionEvent e) {
		AppOptions.foldEmptyPacks = toolbar.foldButton.isSelected();
		
		if (toolbar.foldButton.isSelected()) {
			toolbar.frame.getCurrentTab().getPackagesTree().compactTree();
		} else {
			toolbar.frame.getCurrentTab().getPackagesTree().splitAll();
		}
		toolbar.frame.getCurrentTab().getPackagesTree().reloadTree();
		toolbar.frame.getCurrentTab().getPackagesTree().refreshIfReady();
		for (final LogTab tab : toolbar.frame.getTabs()) {
			if (tab != null)
				tab.setNeedsTreeRefresh(true);
		}
	}
}
