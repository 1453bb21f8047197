/*
 * An action that selects the previous tab of the tab bar reached through the owning WindowMenu's
 * actionHandler; its key data goes to the superclass.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class PreviousItemAction extends ToolAction {

	private WindowMenu owner;

	PreviousItemAction(WindowMenu owner, String key, String name, String desc, String accelerator, KeyStroke accel) {
		super(key, name, desc, accelerator, accel);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.getTabBar().selectPrevious();
	}
}
