package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the enabled state of the dialog's actions when the available list selection changes.
 */
final class AvailableListSelectionHandler implements ListSelectionListener {
	private ToolbarCustomizationDialog owner;

	AvailableListSelectionHandler(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Also runs for intermediate changes while a selection is dragged, since adjusting events
		// are not skipped.
		owner.updateActionStates();
	}
}
