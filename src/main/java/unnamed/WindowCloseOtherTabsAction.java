/*
 * Action that closes every tab of the window except the current one.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action : close all tabs but the current one.
 */
final class WindowCloseOtherTabsAction extends ToolAction {

	private final WindowMenu owner;

	WindowCloseOtherTabsAction(WindowMenu owner, String key, String name, String iconName) {
		super(key, name, iconName);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Passes the current tab's index to the tab bar, which does the closing.
		owner.actionHandler.getTabBar().closeOthers(owner.actionHandler.getCurrentTab().getIndex());
	}
}
