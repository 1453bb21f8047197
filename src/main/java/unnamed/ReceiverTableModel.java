/*
 * Table model over a list of EditorConfig rows, one per row. The columns show the enabled flag,
 * the IDE name, the path, the order, and a fixed "Test" text. Pseudo-column -1 returns the whole
 * config. Edits go back into the config, with column 3 checked as a port number, and a warning on
 * the parent dialog rejects bad values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.EditorConfig;

public final class ReceiverTableModel extends AbstractTableModel
{
    private String[] columnNames = null;
    /**
     * setRows swaps this reference without firing a table event.
     */
    private List<EditorConfig> rows = new ArrayList<EditorConfig>();
    private final javax.swing.JDialog parentDialog;

    public ReceiverTableModel(String[] columnNames, javax.swing.JDialog parentDialog)
    {
        this.columnNames = columnNames;
        this.parentDialog = parentDialog;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) 
    {
        final EditorConfig config;
        // A null row shows empty text, and null for column -1.
        if ((config = rows.get(rowIndex)) == null) {
            if (columnIndex == -1) return null;
            return "";
        }
        
        switch (columnIndex) {
            // Column -1 is not a visible column; it lets callers get the row object.
            case -1: return config;
            case 0: return config.isEnabled();
            case 1: return config.getIde().getName();
            case 2: return config.getPath();
            case 3: return config.getOrder();
            // Column 4 always shows "Test"; setValueAt makes no change for it.
            case 4: return "Test";
            default: return "";
        }
    }

    public final void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
        // Rows past the end are ignored.
        if (rowIndex >= rows.size()) return;
        
        final EditorConfig edt;
        if ((edt = rows.get(rowIndex)) != null && aValue != null) {
            if (columnIndex == 0) {
                // Active flag.
                edt.setEnabled(((Boolean) aValue).booleanValue());
            } else if (columnIndex == 2) {
                // File name.
                edt.setPath(aValue.toString());
            } else if (columnIndex == 3) {
                // Port 
                int port = -1;
                try {
                    // "8080" is stored as 8080. "abc" becomes -1 and "70000" is out of range; both
                    // show the warning and return without storing or firing.
                    port = Integer.parseInt(aValue.toString());
                } catch (NumberFormatException nfe) { port = -1; }
                
                if (port <= 0||port >= 65536) {
                    // Invalid port number.
                    com.tortaria.logmx.util.MessageDialogs.showWarning(
                    "Invalid port number \"" + aValue + "\". Must be between 1 and 65535.", parentDialog);
                    return;
                }
                edt.setOrder(port);
            }
            // Any accepted edit refreshes the whole table.
            this.fireTableDataChanged();
        }
    }

    public final int getRowCount() { return rows.size(); }
    
    public final Class<?> getColumnClass(int columnIndex) 
    {
        if (columnIndex == 0) return Boolean.class;
        else if (columnIndex == 3) return Integer.class;
        else return String.class;
    }

    public final int getColumnCount() { return columnNames.length; }
    
    public final String getColumnName(int column) { return columnNames[column]; }

    public final boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        // Only the IDE name column is read-only.
        if (columnIndex == 1) return false;
        return true;
    }

    public final List<EditorConfig> getRows()
    { return rows; }
    
    public final void setRows(List<EditorConfig> rows)
    { this.rows = rows; }

}
