/*
 * Adapts a list of ExternalTool entries to a two-column Swing table, showing and editing each
 * entry's name in column 0 and its path in column 1. The list is held by reference, and setEntries
 * replaces it without firing a change event, so code that changes it must then call
 * fireDataChanged or refresh on the table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.ExternalTool;

/**
 * Model for the url pattern table.
 * 
 */
final class UrlPatternTableModel extends AbstractTableModel  {

	private String[] columnNames = {"Name", "URL pattern"};

	/**
	 * Starts as an empty list, so the row count is zero until setEntries is called.
	 */
	private List<ExternalTool> entries = new ArrayList<ExternalTool>();

	UrlPatternTableModel(UrlPatternTable outer) {
	}

	@Override
	public final Object getValueAt(int row, int column) {
		ExternalTool entry = entries.get(row);
		if (entry == null) {
			// Column -1 is not a displayed column; it yields the whole entry, or null for a null
			// entry.
			if (column == -1) {
				return null;
			} else {
				return "";
			}
		}
		switch (column) {
			// Object
			case -1:
				return entry;
			// Name
			case 0:
				return entry.getName();
			// Path
			case 1:
				return entry.getPath();
			default:
				return "";
		}
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ExternalTool entry = entries.get(rowIndex);
		// Set name
		if (columnIndex == 0) {
			entry.setName(aValue.toString());
		// Set path
		} else if (columnIndex == 1) {
			entry.setPath(aValue.toString());
		}
	}

	@Override
	public final int getRowCount() {
		return entries.size();
	}

	@Override
	public final Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public final int getColumnCount() {
		// Adding a column here also needs matching cases in getValueAt and setValueAt.
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		// Every cell is editable, which lets NewRowEditor start editing the new row's first cell.
		return true;
	}

	/**
	 * Gets the entries the table displays.
	 * 
	 * @return the entries.
	 */
	public final List<ExternalTool> getEntries() {
		return entries;
	}

	/**
	 * Sets the entries the table displays.
	 * 
	 * @param entries
	 *            the entries.
	 */
	public final void setEntries(List<ExternalTool> entries) {
		this.entries = entries;
	}
}
