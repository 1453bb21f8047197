/*
 * Presents a list of AppenderConfig as a four-column read-only table model, one row per entry,
 * with columns for the name, log file, rolling file and pattern fields. Column -1 returns the
 * entry object itself. The list passed to the constructor is kept by reference, so the row count
 * follows that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class AppenderTableModel extends AbstractTableModel {

	private String []	columnNames = {"Appender","Log file","Rolling file","Pattern"};
	/**
	 * This starting list is replaced by the constructor argument.
	 */
	private List <AppenderConfig>	entries = new ArrayList<AppenderConfig>();


    public AppenderTableModel(List<AppenderConfig> entries) {		
		this.entries = entries;
	}

    /**
     * getValueAt : row=row number, column=column number or -1 for entry
     */
    public final Object getValueAt(int row, int column) {
        // A row outside the list makes get throw IndexOutOfBoundsException.
        AppenderConfig e = entries.get(row);
        if (e == null) {
            // A null entry yields empty text for the visible columns, and null for column -1.
            return (column == -1) ? (Object) null : "";
        }

        switch (column) {
            case -1:
                return e;
            case 0:
                return e.appenderName;
            case 1:
                return e.logFile;
            case 2:
                return e.rollingFile;
				case 3:
                return e.pattern;
            // Any column other than -1 through 3 yields empty text.
            default:
                return "";
        }
    }

    public final int getRowCount() {
        return entries.size();
    }

    /**
     * getColumnClass : all columns hold text
     */
    public final Class getColumnClass(int column) {
        return String.class;
    }

    public final int getColumnCount() {
        // The count comes from the header array, so there are four columns.
        return columnNames.length;
    }

    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }



}
