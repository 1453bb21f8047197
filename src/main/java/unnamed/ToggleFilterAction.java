/*
 * An action that closes whichever tab the owning WindowMenu's actionHandler reports as current at
 * the moment it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ToggleFilterAction extends ToolAction {
	private WindowMenu owner;
	
	ToggleFilterAction(WindowMenu owner, String sortKey, String name, String desc) {
		super(sortKey, name, desc);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.closeTab(owner.actionHandler.getCurrentTab());
	}
}
