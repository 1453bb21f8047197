package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds the selected available buttons to the toolbar list.
 */
final class ToolbarAddAction extends AbstractAction {
	private ToolbarCustomizationDialog owner;

	ToolbarAddAction(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The dialog does the adding; this action only forwards the button press.
		owner.addSelected();
	}
}
