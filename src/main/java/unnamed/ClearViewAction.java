/*
 * An action that, when fired, closes all tabs of the tab bar reached through the owning
 * WindowMenu's actionHandler.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ClearViewAction extends ToolAction {

	private WindowMenu owner;

	ClearViewAction(WindowMenu owner, String key, String sortKey, String text) {
		super(key, sortKey, text);
		this.owner = owner;
	}
   
	@Override
    public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.getTabBar().closeAll();
    }
}
