/*
 * An action that asks the controller reached through the owning WindowMenu to restore its dividers
 * and panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ShowHeaderAction extends ToolAction {

	private WindowMenu owner;
	
	ShowHeaderAction(WindowMenu owner, String key, String sortKey, String text) {
		super(key, sortKey, text);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.getController().restoreDividersAndPanel();
	}
}
