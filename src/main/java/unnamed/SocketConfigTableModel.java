/*
 * Read-only table model over a list of SocketAppenderProfile rows. Column 0 is the name, and
 * columns 1 to 3 are the Logback, Log4j v1 and Log4j v2 support flags. The extra column -1 returns
 * the whole profile so renderers and listeners can reach every field of a row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class SocketConfigTableModel extends AbstractTableModel {

	private String[] columnNames = null;
	private List<SocketAppenderProfile> rows = new ArrayList<>();
	
	public SocketConfigTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}
	
	
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		Object value;
		final SocketAppenderProfile r = rows.get(rowIndex);
		// A null list entry shows as empty strings, and column -1 then yields null.
		if (r == null) {
			value = columnIndex == -1 ? null : "";
		} else {
			switch (columnIndex) {
			case -1:
				value = r;
				break;
			case 0:
				value = r.name;
				break;
			case 1:
				value = r.logbackSupported;
				break;
			case 2:
				value = r.log4j1Supported;
				break;
			case 3:
				value = r.log4j2Supported;
				break;
			// Any other column index yields an empty string instead of throwing.
			default:
				value = "";
			}
		}
		
		return value;
	}
	@Override
	public final int getRowCount() {
		return rows.size();
	}

	public final Class<?> getColumnClass(int columnIndex) {
		// Column 0 is String and every other column Boolean, which decides the renderer JTable
		// picks.
		return columnIndex == 0 ? String.class : Boolean.class;
	}
	
	public final int getColumnCount() {
		return columnNames.length;
	}
	public final String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}


	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Keeps the given list itself and fires no event; SocketConfigTable sets the rows before
	 * installing the model.
	 */
	public final void setRows(List<SocketAppenderProfile> rows) {
		this.rows = rows;
	}
	
	
	


}
