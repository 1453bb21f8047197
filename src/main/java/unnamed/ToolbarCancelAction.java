package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the toolbar customization dialog without keeping the changes. The action's name is the
 * button label.
 */
final class ToolbarCancelAction extends AbstractAction {
	private ToolbarCustomizationDialog owner;

	ToolbarCancelAction(ToolbarCustomizationDialog dialog, String name) {
		super(name);
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// confirmed stays false, so showDialog writes nothing back.
		owner.confirmed = false;
		// Only hides the dialog; it is not disposed here, so it can be shown again.
		owner.setVisible(false);
	}
}
