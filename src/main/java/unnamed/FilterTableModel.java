/*
 * Read-only table model over a list of filtering states, showing each state's label and
 * description as text. It keeps the list it is given, and getItems returns that same list. Changes
 * made through getItems therefore reach the table once an event is fired.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.FilterState;

final class FilterTableModel extends AbstractTableModel
{
    private String[] columnNames = { "Name",
            "Description" };
    private List<FilterState> items = new ArrayList();

    FilterTableModel(FilterTable filterTable) {}

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }


    public final Object getValueAt(int rowIndex, int columnIndex)
    {
        FilterState data = null;
        data = (FilterState)this.items.get(rowIndex);
        if (data == null)
        {
            // A null entry shows as empty text, or as null when the whole state is asked for.
            return columnIndex == -1 ? null : "";
        }
        // column -1 gives the row's filtering state itself
        switch (columnIndex)
        {
            case -1:
                return data;
            case 0:
                return data.getLabel();

            case 1:
                // Passing null gives describe no level names, whereas the states menu passes them.
                return data.describe(null);
        }
        return "";
    }


    public final int getColumnCount()
    {
        return this.columnNames.length;
    }


    public final int getRowCount()
    {
        return this.items.size();
    }


    public final String getColumnName(int column)
    {
        return this.columnNames[column];
    }


    public final Class<?> getColumnClass(int columnIndex)
    {
        return String.class;
    }


    public final List<FilterState> getItems()
    {
        return this.items;
    }


    public final void setItems(List<FilterState> value)
    {
        // Stores the list without firing any event; FilterTable.refreshView fires one.
        this.items = value;
    }
}
