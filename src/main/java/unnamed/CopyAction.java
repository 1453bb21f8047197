/*
 * Tool action whose key, label, icon, tooltip and shortcut go to ToolAction; firing it copies the
 * rows selected in the table the menu's action handler reports as current.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * Action : copy the selected log entries to the clipboard.
 */
final class CopyAction extends ToolAction {

	private final EditMenu menu;

	CopyAction(EditMenu menu, String key, String name, String iconName, String tooltip, KeyStroke accelerator) {
		super(key, name, iconName, tooltip, accelerator);
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The current table is looked up on each firing, not kept.
		menu.actionHandler.getCurrentTable().copySelectedRows();
	}
}
