/*
 * An action that selects the last tab of the tab bar reached through the owning WindowMenu's
 * actionHandler.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class LastItemAction extends ToolAction {
	
	private WindowMenu owner;

	LastItemAction(WindowMenu owner, String key, String name, String desc) {
		super(key, name, desc);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.getTabBar().selectLast();
    }
}
