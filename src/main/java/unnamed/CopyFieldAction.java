package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action : copy the value of the selected field of the selected log entries to the clipboard.
 */
final class CopyFieldAction extends ToolAction {

	private final EditMenu menu;

	CopyFieldAction(EditMenu menu, String key, String name, String iconName) {
		super(key, name, iconName);
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The field and the rows come from the selection at the time of the click.
		menu.actionHandler.copySelectedValues();
	}
}
