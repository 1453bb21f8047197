/*
 * Wraps a ToolAction for one toolbar component: actionPerformed passes that component to
 * performWithButton. The name argument is ignored and the icon is kept with a null name. The
 * component given must be a ToolbarButton, or the cast throws ClassCastException.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

final class ToolBarButtonAction extends AbstractAction {
	private ToolAction action;
	private AbstractButton button;

	ToolBarButtonAction(ToolBar toolBar, String name, Icon icon,
			ToolAction action, AbstractButton button) {
		super(null, icon);
		this.action = action;
		this.button = button;
	}

	public final void actionPerformed(ActionEvent event) {
		action.performWithButton((ToolbarButton)button);
	}
}
