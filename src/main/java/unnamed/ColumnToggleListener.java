package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.AppOptions;

/**
 * A column selection menu item's listener.
 */
final class ColumnToggleListener implements ActionListener {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	private int columnIndex;
	private String columnName;
	private HeaderPopupMenu menu;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	
	ColumnToggleListener(HeaderPopupMenu menu, int columnIndex, String columnName) {
		this.menu = menu;
		this.columnIndex = columnIndex;
		this.columnName = columnName;
	}

	// ---------------------------------------------------------------
	// Conductor
	// ---------------------------------------------------------------
	
	/**
	 * Invoked when the user clicks on a menu item.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Copy for easier access.
		SortableLogTable table = menu.model.table;

		// Show column. Default column size will be applied.
		if (menu.columnItems.get(columnIndex).getState()) {

			// The new column is appended at the end of the table.
			table.addColumn(new TableColumn(columnIndex));

			int visibleColumnsCount = 0;

			// This handles the column reordering. The column is
			// appended and we move it to its position calculated
			// from the selected profile. Failing to find it? We
			// go for the default columns order.
			ColumnLayout layout = AppOptions.findColumnsProfile(menu.currentProfile);
			List<EntriesTableColumn> columns;

			if (layout == null) {
				columns = AppOptions.getDefaultTableColumns();
			}

			else {
				columns = layout.getColumns();
			}
			
			// The target position is the number of visible columns listed before this one. E.g.
			// with A (visible), B (hidden), C (visible), D, showing D gives position 2. A name not
			// found in the list stays last.
			for (EntriesTableColumn column : columns) {

				// Move to its correct position.
				if (column.name.equals(columnName)) {

					int columnCount = table.getColumnCount();
					int pos = visibleColumnsCount;

					// Clamp to the last position.
					if (pos >= columnCount) {
						// E.g. with 2 columns shown after the append and a computed position of 3,
						// the column goes to position 1.
						pos = columnCount - 1;
					}

					table.moveColumn(columnCount - 1, pos);
					break;
				}

				// Count visible columns preceding the shown one.
				if (column.visible) {
					visibleColumnsCount++;
				}
			}
		}

		// Hide column.
		else {
			TableColumnModel tableModel = table.getColumnModel();
			// getColumnIndex matches on the column identifier and throws IllegalArgumentException
			// when no column has that identifier, so identifiers must equal the menu names.
			int columnIndex = tableModel.getColumnIndex(columnName);
			TableColumn column = tableModel.getColumn(columnIndex);
			table.removeColumn(column);
		}
	}
}
