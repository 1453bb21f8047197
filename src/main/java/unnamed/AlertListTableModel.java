/*
 * Table model with one row per Alert in a list that setRows swaps in. Column 0 is the enabled
 * flag, column 1 the name, and columns 2 and 3 the target and action descriptions. Column -1 hands
 * back the Alert itself. Only the enabled flag can be edited, and only when the model was built as
 * editable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.Alert;

public final class AlertListTableModel extends AbstractTableModel {
    /**
     * Their count fixes the number of columns.
     */
    private String[] columnNames = null;
    private List<Alert> rows = new ArrayList<Alert>();
    private boolean editable = false;
   
    
    /**
     * Creates the model
     *
     */
    public AlertListTableModel(String[] cols, boolean editable) {
        super();

        columnNames = cols;
        this.editable = editable;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public final Object getValueAt(int rowIndex, int columnIndex) {
        Alert n = rows.get(rowIndex);
        
        // A null slot in the list shows as empty cells, or as null for column -1.
        if (n == null) {
        	return (columnIndex == -1) ? null : "";
        }
        
        switch (columnIndex) {
            // Column -1 is not a visible column; it gives callers the Alert behind a row.
            case -1: return n;
            case 0: return new Boolean(n.enabled);
            case 1: return n.name;
            case 2: return n.getTargetDescription();
            case 3: return n.getActionDescription();
            default: return "";
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Indexes past the end are ignored rather than thrown on.
        if (rowIndex >= rows.size()) {
            return;
        }
        Alert n = rows.get(rowIndex);
        // A null value leaves the row as it was.
        if ((n == null) || (value == null)) return;
        
        switch (columnIndex) {
        // The enabled flag is the only field written back; other columns fall through untouched.
        case 0: n.enabled = (Boolean) value; break;
        }
        
        // The whole table is reported changed, even though only one cell was set.
        fireTableDataChanged();
    }
   
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public final int getRowCount() {
        return rows.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public final Class<?> getColumnClass(int columnIndex) {
        // The class comes from row 0's value, so column 0 reports Boolean, and JTable then draws
        // it as a check box.
        return getValueAt(0, columnIndex).getClass();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public final int getColumnCount() {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return editable && (columnIndex == 0);
    }
    
    /**
     * Returns the alerts list.
     * 
     * @return The alerts list.
     */
    public final List<Alert> getRows() {
        // This is the live list, not a copy.
        return rows;
    }

    /**
     * Sets the alerts list.
     * 
     * @param rows The alerts list.
     */
    public final void setRows(List<Alert> rows) {
        // No table event is fired here, so the caller must refresh the table after swapping the
        // list.
        this.rows = rows;
    }
    
}
