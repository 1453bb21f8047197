/*
 * Stores the sort button state in AppOptions.sortPacks and applies the sorting to the current
 * tab's tree. It then refreshes that tab with its updating flag raised and flags every tab for a
 * later tree refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppOptions;

final class SortListener implements ActionListener {

	private TreeToolbar toolbar = null;
	
	SortListener(TreeToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	public final void actionPerformed(ActionEvent e) {
		AppOptions.sortPacks = toolbar.sortButton.isSelected();
		
		final LogTab currentTab = toolbar.frame.getCurrentTab();
		currentTab.getPackagesTree().applySorting();
		currentTab.setUpdating(true);
		toolbar.frame.refreshTab(currentTab);
		currentTab.setUpdating(false);
		
		for (final LogTab tab : toolbar.frame.getTabs()) {
			if (tab != null)
				tab.setNeedsTreeRefresh(true);
		}
	}

}
