/*
 * Table of filtering states with a name column and a description column, backed by
 * FilterTableModel and a TriStateRowSorter. Selection, drag and double-click events reach the
 * FilterTableListener only when one is given at construction. Sort changes go to it through the
 * TableSortTask handed to the sorter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.business.FilterState;

public final class FilterTable extends JTable
{
    private FilterTableModel model = null;
    private com.tortaria.logmx.util.gui.TriStateRowSorter sorter = null;

    final FilterTableListener listener;
    public static final ImageIcon FILTER_ICON = new ImageIcon(UiUtils.resolvePicsPath("gfx_filter.png"));

    public FilterTable(FilterTableListener listener)
    {
        this.model = new FilterTableModel(this);
        this.listener = listener;
        this.sorter = new com.tortaria.logmx.util.gui.TriStateRowSorter(this.model, new TableSortTask(this));
        setModel(this.model);
        setRowSorter(this.sorter);
        setSurrendersFocusOnKeystroke(true);

        setDefaultRenderer(String.class, new FilterTableCellRenderer(this));

        // Mode 2 is multiple-interval selection, so getSelectedItems and removeSelectedItems can
        // see several separate rows.
        setSelectionMode(2);

        setRowHeight(25);

        getTableHeader().setReorderingAllowed(false);

        getTableHeader().setToolTipText("Click to sort/unsort");
        if (this.listener != null) {
            getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

            addMouseMotionListener(new RowDragListener(this));

            addMouseListener(new RowDoubleClickListener(this));
        }
    }



    public final void refreshView()
    {
        // The table stays hidden while the data change is fired and the column widths are set,
        // then is shown again.
        setVisible(false);
        this.model.fireTableDataChanged();
        TableColumnModel cm = getColumnModel();
        cm.getColumn(0).setPreferredWidth(140);
        cm.getColumn(1).setPreferredWidth(300);
        setVisible(true);
    }



    public final List<FilterState> getItems()
    {
        return this.model.getItems();
    }


    public final void setItems(List<FilterState> data)
    {
        this.model.setItems(data);
    }


    public final List<FilterState> getSelectedItems()
    {
        int[] idx = getSelectedRows();
        List<FilterState> data = new ArrayList(idx.length);
        int[] rows;
        int count = (rows = idx).length;
        for (int i = 0; i < count; i++) {
            int item = rows[i];
            // Selected rows are view indexes; converting them through the sorter picks the right
            // item when the table is sorted.
            int itemIdx = convertRowIndexToModel(item);
            // Column -1 makes the model return the FilterState itself rather than a cell text.
            data.add((FilterState)this.model.getValueAt(itemIdx, -1));
        }

        return data;
    }


    public final void removeSelectedItems()
    {
        int[] idx = getSelectedRows();
        for (int i = 0; i < idx.length; i++) {
            idx[i] = convertRowIndexToModel(idx[i]);
        }
        // Sorting ascending lets each removal be offset by the number already removed: model rows
        // 5 and 2 become [2, 5], so index 2 is removed and then 5 - 1 = 4.
        Arrays.sort(idx);
        // each removal shifts the following indexes down by one
        for (int i = 0; i < idx.length; i++) {
            // The list is changed directly and no model event fires here; refreshView's
            // fireTableDataChanged brings the view in line.
            this.model.getItems().remove(idx[i] - i);
        }
    }


    public final boolean isSorted()
    {
        // True while the sorter holds any sort key.
        return this.sorter.hasSortKeys();
    }
}
