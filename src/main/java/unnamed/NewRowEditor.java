package unnamed;

import java.awt.Component;
import java.util.List;

import com.tortaria.logmx.business.ExternalTool;

/**
 * Adds a new empty row.
 * 
 */
final class NewRowEditor implements Runnable {

	private SearchEnginesDialog dialog;
	
	NewRowEditor(SearchEnginesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		List<ExternalTool> entries = dialog.engineTable.getEntries();
		// New rows start with empty name and path, so the name cell is what gets edited.
		entries.add(new ExternalTool("", ""));
		
		// Must refresh before computing the last cell rect, or the new row has no cell yet.
		dialog.engineTable.refresh();

		// Scroll down to last row
		dialog.engineTable.scrollRectToVisible(dialog.engineTable.getCellRect(entries.size() - 1, 0, false));
		// Start editing cell
		dialog.engineTable.editCellAt(entries.size() - 1, 0);

		// Set focus to editor component
		Component editor = dialog.engineTable.getEditorComponent();
		if (editor != null) {
			editor.requestFocus();
			// Both focus calls are made so the editor gets focus whatever the window state.
			editor.requestFocusInWindow();
		}
	}
}
