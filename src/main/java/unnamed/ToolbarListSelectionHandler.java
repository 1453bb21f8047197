package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the enabled state of the dialog's actions when the toolbar list selection changes.
 */
final class ToolbarListSelectionHandler implements ListSelectionListener {
	private ToolbarCustomizationDialog owner;

	ToolbarListSelectionHandler(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Runs on every selection event, including those sent while the selection is still
		// adjusting.
		owner.updateActionStates();
	}
}
