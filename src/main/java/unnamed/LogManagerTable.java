/*
 * Read-only table of log managers with status, protocol, short class name and four capability
 * flags. Selection changes, mouse drags and double-clicks all go to the same details panel. Rows
 * live in the model's list: clearManagers and addManager change that list directly, and
 * configureColumns fires the change event and reapplies the column widths.
 */
package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import java.util.List;

public final class LogManagerTable extends javax.swing.JTable
{
  private ManagerTableModel model = null;
  
  public LogManagerTable(final ManagerOptionsPanel details)
  {
    model = new ManagerTableModel(new String[] { "Status", "Protocol", "Class", wrapHtml("Auto<BR>Refresh"), wrapHtml("Encoding<BR>detection"), wrapHtml("File<BR>flush"), wrapHtml("File<BR>deletion") });
    setModel(model);
    setSurrendersFocusOnKeystroke(true);
    setRowHeight(22);
    // The model reports String for the first three columns and Boolean for the rest, so these two
    // registrations put every column under the status renderer.
    setDefaultRenderer(String.class, new StatusCellRenderer());
    setDefaultRenderer(Boolean.class, new StatusCellRenderer());
    // Mode 2 allows several selected intervals, but getSelectedManager reports only the lowest
    // selected row.
    setSelectionMode(2);
    getSelectionModel().addListSelectionListener(new ManagerSelectionListener(this, details));
    addMouseMotionListener(new ManagerTableDragListener(this, details));
    addMouseListener(new ManagerTableDoubleClickListener(this, details));
    // The header is 32 pixels high so the two-line HTML titles fit.
    getTableHeader().setPreferredSize(new java.awt.Dimension(1, 32));
    getTableHeader().setReorderingAllowed(false);
  }
  
  public final void clearManagers() {
    model.getRows().clear();
  }
  
  public final void configureColumns()
  {
    setVisible(false);
    final LogManagerTable thisTable = this;
    model.fireTableDataChanged();
    
    javax.swing.table.TableColumnModel colM = thisTable.getColumnModel();
    colM.getColumn(0).setPreferredWidth(45);
    colM.getColumn(0).setMaxWidth(45);
    colM.getColumn(1).setPreferredWidth(60);
    colM.getColumn(2).setPreferredWidth(220);
    colM.getColumn(3).setMaxWidth(70);
    colM.getColumn(4).setMaxWidth(70);
    colM.getColumn(5).setMaxWidth(70);
    colM.getColumn(6).setMaxWidth(70);
    setVisible(true);
  }
  
  public final List<ManagerInfo> getManagers() {
    return model.getRows();
  }
  
  public final ManagerInfo getSelectedManager() {
    int row = getSelectedRow();
    if (row != -1) {
      return (ManagerInfo)model.getValueAt(row, -1);
    }
    return null;
  }
  
  public final void addManager(final ManagerInfo _manager) {
    List<ManagerInfo> l = model.getRows();
    l.add(l.size(), _manager);
  }
  
  /**
   * Example: "File<BR>flush" becomes a centered header with File above flush.
   */
  private static final String wrapHtml(final String header) {
    return new StringBuilder("<HTML><DIV align=\"center\">").append(header).append("</DIV></HTML>").toString();
  }
}
