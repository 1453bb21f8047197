package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Confirms the toolbar customization and closes the dialog; showDialog then stores the changes.
 */
final class ToolbarOkListener implements ActionListener {
	private ToolbarCustomizationDialog owner;

	ToolbarOkListener(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Set before hiding, so confirmed is already true once the dialog closes.
		owner.confirmed = true;
		owner.setVisible(false);
	}
}
