package unnamed;

import java.util.List;

import com.tortaria.logmx.business.ExternalTool;

/**
 * Removes the currently selected rows.
 * 
 */
final class RemoveRowsAction implements Runnable {

	private SearchEnginesDialog dialog;
	
	RemoveRowsAction(SearchEnginesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		int[] selectedRows = dialog.engineTable.getSelectedRows();
		List<ExternalTool> entries = dialog.engineTable.getEntries();
		// Does nothing when no row is selected.
		if (selectedRows != null && selectedRows.length > 0) {
			// The selection is a single interval, so removing at its first index repeatedly removes it all
			int firstIndexToRemove = selectedRows[0];
			for (int i = 0; i < selectedRows.length; i++) {
				// Each removal shifts later rows up, so the same index reaches every selected row
				// in turn.
				entries.remove(firstIndexToRemove);
			}

			// Reload
			dialog.engineTable.fireDataChanged();

			// Set new selection
			int newSelectedIndex = Math.min(firstIndexToRemove, entries.size() - 1);
			dialog.engineTable.getSelectionModel().setSelectionInterval(newSelectedIndex, newSelectedIndex);
			
			// Repaint
			dialog.engineTable.repaint();
		}
	}
}
