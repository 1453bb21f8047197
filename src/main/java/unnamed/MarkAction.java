/*
 * Despite its name, this action asks the current controller to reapply its filter, then tells the
 * Edit menu to update its enabled state with false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * Action : mark the selected log entries.
 */
final class MarkAction extends ToolAction {

	private final EditMenu menu;

	MarkAction(EditMenu menu, String key, String name, String iconName, String tooltip, KeyStroke accelerator) {
		super(key, name, iconName, tooltip, accelerator);
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		menu.actionHandler.getController().reapplyFilter();
		menu.updateEnabled(false);
	}
}
