package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler that notifies the main window
 * when the selection of entries changes.
 */
final class SelectionRefresher implements ListSelectionListener
{

	private SortableLogTable t = null;


	SelectionRefresher(final SortableLogTable table) {
		this.t = table;
	}


	/**
	 * Ignores intermediate events of a drag, so the main window refreshes once per finished
	 * selection.
	 */
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Selection still adjusting --> ignore
		if (e.getValueIsAdjusting()) return;

		t.mainWindow.refreshSelection();
	}


} // end class
