/*
 * Read-only table model over a list of IndexInfo with five fixed columns. Column -1 returns the
 * IndexInfo for IndexInfoCellRenderer. The Info column returns null, since the renderer draws only
 * an icon and a tooltip there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for index table.
 */
public final class IndexTableModel extends AbstractTableModel {
	private static final String[] columnNames = { "Index", "Alias(es)", "Type", "Creation Date", "Info" };

	private List<IndexInfo> indices = new ArrayList<IndexInfo>();
	
	public final Object getValueAt(int row, int column) {
		final IndexInfo info = indices.get(row);
		if (info == null) {
			return column == -1 ? null : "";
		}
		
		switch (column) {
		case 0:
			return info.name;
		case 1:
			// Aliases ["a", "b"] become "a, b", and an empty list becomes "".
			return String.join(", ", info.aliases);
		case 2:
			return info.internal ? "internal" : "data";
		case 3:
			return info.creationDate;
		// info col
		case 4:
			return null;
			// renderer uses this to get access the entry
		case -1:
			return info;
		default:
			return "";
		}
	}

	public final int getRowCount() {
		return indices.size();
	}

	public final Class<?> getColumnClass(int column) {
		return String.class;
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	public final String getColumnName(int col) {
		return columnNames[col];
	}

	public final boolean isCellEditable(int row, int col) {
		return false;
	}

	public final List<IndexInfo> getIndices() {
		// Both accessors share this reference: getIndices hands out the live list, and setIndices
		// stores the given list without copying or notifying the table.
		return indices;
	}

	public final void setIndices(List<IndexInfo> i) {
		this.indices = i;
	}
}
