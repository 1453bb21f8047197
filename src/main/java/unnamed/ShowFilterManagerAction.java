/*
 * Action that asks the controller, reached through the edit menu's action handler, to show the
 * filter manager. The extraText argument is not passed on, and null fills the fourth ToolAction
 * argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class ShowFilterManagerAction extends ToolAction {
	private EditMenu owner;

	ShowFilterManagerAction(EditMenu owner, String name, String toolTip, String iconName, String extraText, KeyStroke keyStroke) {
		super(
				name,
				toolTip,
				iconName,
				null,
				keyStroke
		);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		owner.actionHandler.getController().showFilterManager();
	}
}
