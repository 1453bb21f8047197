/*
 * Action that asks the controller, reached through the edit menu's action handler, to refresh all
 * file views. It is built with the three-argument ToolAction constructor, which takes no key
 * stroke.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class RefreshAllFileViewsAction extends ToolAction {

	private EditMenu owner;

	RefreshAllFileViewsAction(EditMenu owner, String name, String toolTip, String iconName) {
		super(
				name,
				toolTip,
				iconName
		);
		this.owner = owner;
	}
			
	public final void actionPerformed(ActionEvent event) {
		owner.actionHandler.getController().refreshAllFileViews();
	}
	
}
