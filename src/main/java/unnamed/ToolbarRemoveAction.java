package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected buttons from the toolbar list; they go back to the available list.
 */
final class ToolbarRemoveAction extends AbstractAction {
	private ToolbarCustomizationDialog owner;

	ToolbarRemoveAction(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The dialog moves the rows back to the available list; this only forwards the press.
		owner.removeSelected();
	}
}
