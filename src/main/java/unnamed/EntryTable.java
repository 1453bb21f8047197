/*
 * Lists ExternalApp rows in a multi-select table whose LogSourceTableModel holds the data. The
 * constructor attaches selection, drag and double-click listeners only when an owner is given.
 * refresh() redraws after changes, and the selection methods map view rows to model rows before
 * reading or removing them.
 */
package unnamed;

import com.tortaria.logmx.business.ExternalApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public final class EntryTable extends JTable {
  private LogSourceTableModel model = null;
  final ColumnDragListener owner;

  public EntryTable(ColumnDragListener owner) {
    this.model = new LogSourceTableModel(this);
    this.owner = owner;
    setModel(this.model);
    setSurrendersFocusOnKeystroke(true);
    setDefaultRenderer(String.class, new IconCellRenderer(this));
    // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so the selected rows need not be
    // contiguous.
    setSelectionMode(2);
    setRowHeight(25);
    // Column 0 must stay first in the view because IconCellRenderer picks the icon by view column
    // index.
    getTableHeader().setReorderingAllowed(false);
    // Without an owner no listeners are added, since TableSelectionListener calls
    // owner.onDragged() on every settled selection change.
    if (this.owner != null) {
      getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
      addMouseMotionListener(new DragListener(this));
      addMouseListener(new DoubleClickListener(this));
    }
  }

  public final void refresh() {
    // The table is hidden while rows reload and widths are reset, then shown again; the model
    // needs at least two columns for getColumn(1).
    setVisible(false);
    EntryTable table = this;
    this.model.fireTableDataChanged();
    TableColumnModel columnModel;
    (columnModel = table.getColumnModel()).getColumn(0).setPreferredWidth(140);
    columnModel.getColumn(1).setPreferredWidth(300);
    setVisible(true);
  }

  public final List<ExternalApp> getEntries() {
    return this.model.getRows();
  }

  public final void setEntries(List<ExternalApp> entries) {
    this.model.setRows(entries);
  }

  public final List<ExternalApp> getSelectedEntries() {
    int[] selectedRows;
    int count = (selectedRows = getSelectedRows()).length;
    ArrayList<ExternalApp> entries = new ArrayList<ExternalApp>(count);
    int[] rows = selectedRows;

    for(int i = 0; i < count; ++i) {
      int modelRow = this.convertRowIndexToModel(rows[i]);
      // column -1 gives the whole row object
      ExternalApp app = (ExternalApp)this.model.getValueAt(modelRow,-1);
      entries.add(app);
    }

    return entries;
  }

  public final void removeSelectedEntries() {
    int[] rows = this.getSelectedRows();

    for(int i = 0; i < rows.length; ++i) {
      rows[i] = this.convertRowIndexToModel(rows[i]);
    }

    // Ascending order makes the offset below valid: model rows {4, 1} sort to {1, 4}, so index 1
    // is removed, then 4 - 1 = 3, which is the old row 4.
    Arrays.sort(rows);

    // each removal shifts the following rows up by one
    for(int i = 0; i < rows.length; ++i) {
      this.model.getRows().remove(rows[i] - i);
    }

  }
}
