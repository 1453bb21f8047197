/*
 * Read-only table model over a list of FileEntry with three or five columns, chosen once in the
 * constructor. Column -1 returns the FileEntry itself for the cell renderer. A null element yields
 * "" for normal columns and null for -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.mgr.managers.FileEntry;

/**
 * Table model for file table.
 */
public final class FileEntryTableModel extends AbstractTableModel {
	private final String[] columnNames;
	private static final String[] basicColumns = { "Name", "Size", "Date" };
	/**
	 * Filled by the static block: it copies the three basic names and adds the owner/group and
	 * permissions names.
	 */
	private static final String[] extendedColumns = new String[5];

	private final boolean extended;

	/**
	 * Both accessors share this reference: getEntries hands out the live list, and setEntries
	 * stores the given list without copying or firing a table event.
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>();

	static {
		System.arraycopy(basicColumns, 0, extendedColumns, 0, 3);
		extendedColumns[3] = "Owner/Group";
		extendedColumns[4] = "Permissions";
	}

	/**
	 * Creates a new table model.
	 * 
	 * @param isExtended
	 *            true if the "extended" columns should be shown, that is the owner/group and permissions columns
	 */
	public FileEntryTableModel(boolean isExtended) {
		extended = isExtended;
		columnNames = extended ? extendedColumns : basicColumns;
	}

	public final Object getValueAt(int row, int column) {
		// A row outside the list throws from List.get.
		final FileEntry entry = entries.get(row);
		if (entry == null) {
			return column == -1 ? null : "";
		}
		switch (column) {
		case 0:
			return entry.getFileName();
		case 1:
			// The size column is backed by the getLastModified value.
			return entry.getLastModified();
		case 2:
			return entry.getModifiedDate();
		case 3:
			return entry.getExtra();
		case 4:
			return entry.getSuffix();
			// renderer uses this to get access the entry
		case -1:
			return entry;
		default:
			return "";
		}
	}

	public final int getRowCount() {
		return entries.size();
	}

	public final Class<?> getColumnClass(int column) {
		// Every column reports String.class, whatever object getValueAt returns.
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

	public final List<FileEntry> getEntries() {
		return entries;
	}

	public final void setEntries(List<FileEntry> list) {
		this.entries = list;
	}
}
