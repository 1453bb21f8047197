/*
 * Read-only Swing table model over a list of MergeFileEntry rows, showing each entry's protocol
 * name and URL text as strings. The list object is shared: getRows hands it out and setRows swaps
 * it without firing any table event, so callers that change it must notify the views themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the files to merge (protocol and path columns).
 */
public final class MergeFileTableModel extends AbstractTableModel {

    private String[] columnNames = null;
    private List<MergeFileEntry> rows = new ArrayList<MergeFileEntry>();

    public MergeFileTableModel(String[] columnNames) {
        this.columnNames = columnNames;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        MergeFileEntry entry;

        // A null slot in the list shows as empty text, or as null for the pseudo-column -1.
        if ((entry = rows.get(rowIndex)) == null) {
            return columnIndex == -1 ? null : "";
        }

        switch (columnIndex) {
        // Column -1 is not a visible column; it returns the whole entry so callers can reach the
        // row data through the model.
        case -1:
            return entry;

        case 0:
            return entry.protocolName;

        case 1:
            return entry.urlText;
        }

        return "";
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final List<MergeFileEntry> getRows() {
        return rows;
    }

    public final void setRows(List<MergeFileEntry> rows) {
        this.rows = rows;
    }
}
