package unnamed;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * insertAlert, addAlert and removeSelectedAlert change the model list directly, and refresh
 * must be called to show their changes.
 */
public final class AlertTable extends JTable
{
  private AlertListTableModel model = null;

  boolean compact = false;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  /**
   * @param observer notified on selection changes and mouse drags
   * @param compact whether disabled alerts are greyed out
     */
  public AlertTable(Observer observer, boolean compact)
  {
    super();
    this.compact = compact;

    String[] headers = new String[] {
      "Active",
      "Name",
      "Trigger event",
      "Action(s)"
    };

    // The compact flag goes to the model too, not only to the renderer.
    model = new AlertListTableModel(headers, this.compact);
    setModel(model);

    setRowHeight(25);

    //Stop moving columns
    getTableHeader().setReorderingAllowed(false);

    final DefaultTableCellRenderer cellRenderer = new AlertCellRenderer(this);
    setDefaultRenderer(String.class, cellRenderer);

    // Single selection means getSelectedRow fully describes the selection used by
    // getSelectedAlert and removeSelectedAlert.
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    ListSelectionListener listSelectionListener;
    // The observer is notified with null arguments once a selection change settles and on every
    // mouse drag.
    listSelectionListener = new TableSelectionObserverListener(this, observer);
    getSelectionModel().addListSelectionListener(listSelectionListener);

    MouseMotionListener mouseMotionListener = new TableDragObserverListener(
        this, observer);
    addMouseMotionListener(mouseMotionListener);
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
   * Refreshes the data and the column widths.
   */
  public final void refresh()
  {
    // The table is hidden while data and widths change and is shown again at the end.
    setVisible(false);
    model.fireTableDataChanged();

    TableColumnModel columnModel = getColumnModel();

    // Column 0 gets a fixed width of 50 in compact mode and 0 otherwise.
    int fixedWidth = (compact == true) ? (50) : (0);
    GuiHelper.setFixedColumnWidth(columnModel.getColumn(0), fixedWidth);

    //column 1: name
    columnModel.getColumn(1).setMinWidth(110);
    columnModel.getColumn(1).setPreferredWidth(110);

    //column 2: trigger event
    columnModel.getColumn(2).setPreferredWidth(200);

    setVisible(true);
  }

  /**
   * Retrieves currently selected alert.
   * @return the selected alert or null if no one selected.
   */
  public final Alert getSelectedAlert()
  {
    Alert alert = null;
    int selectedRow = getSelectedRow();

    if (selectedRow != (-1))
    {
      // Column -1 yields the row's Alert itself.
      alert = (Alert) model.getValueAt(selectedRow, -1);
    }

    return alert;
  }

  /**
   * @param rule rule to add to this table.
   * @param rowIndex row at which the rule is inserted
     */
  public final void insertAlert(Alert rule, int rowIndex)
  {
    // rowIndex must be between 0 and the row count, inclusive.
    model.getRows().add(rowIndex, rule);
  }

  /**
   * @param rule rule to add to this table.
     */
  public final void addAlert(Alert rule)
  {
    model.getRows().add(rule);
  }

  /**
     * Set all alerts of this table.
   * @param rules alerts to show
     */
  public final void setAlerts(List<Alert> rules)
  {
    model.setRows(rules);
    refresh();
  }

  /**
     * Retrieves all alerts this table holds.
     * @return the alerts of this table
     */
  public final List<Alert> getAlerts()
  {
    return model.getRows();
  }

  /**
   * Deletes the currently selected row.
   */
  public final void removeSelectedAlert()
  {
    final int rowIndex = getSelectedRow();

    if (rowIndex != (-1))
    {
      model.getRows().remove(rowIndex);
    }
  }
}
