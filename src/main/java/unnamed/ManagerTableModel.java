/*
 * Read-only table model over a list of manager descriptions. Column 0 returns empty text because
 * its cell shows only the status icon drawn by the renderer, and columns 3 to 6 box each
 * capability flag as a Boolean.
 */
package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import java.util.ArrayList;
import java.util.List;

public final class ManagerTableModel extends javax.swing.table.AbstractTableModel
{
  private String[] columnNames = null;
  private List<ManagerInfo> rows = new ArrayList<>();
  
  public ManagerTableModel(final String[] columnNames) {
    this.columnNames = columnNames;
  }
  
  public final Object getValueAt(final int rowIndex, final int columnIndex)
  {
    ManagerInfo m = (ManagerInfo)rows.get(rowIndex);
    // A null entry shows empty cells and yields null for column -1.
    if (m == null) {
      return columnIndex == -1 ? null : "";
    }
    

    // column -1 gives the row's ManagerInfo itself
    switch (columnIndex)
    {
    case -1: 
      return m;
    case 0: 
      return "";
    case 1: 
      return m.protocolName;
    case 2: 
      String className = m.className;
      if (className != null) {
        // Keeps only the text after the last dot: "com.acme.FooManager" gives "FooManager", and a
        // name with no dot stays whole because lastIndexOf returns -1.
        className = className.substring(className.lastIndexOf('.') + 1);
      }
      return className;
    case 3: 
      return m.autoRefreshSupported ? Boolean.TRUE : Boolean.FALSE;
    case 4: 
      return m.compatible ? Boolean.TRUE : Boolean.FALSE;
    case 5: 
      return m.supportsFlush ? Boolean.TRUE : Boolean.FALSE;
    case 6: 
      return m.supportsDelete ? Boolean.TRUE : Boolean.FALSE;
    }
    

    return "";
  }
  

  public final int getRowCount()
  {
    return rows.size();
  }
  
  public final Class<?> getColumnClass(final int columnIndex)
  {
    // Indices 0 to 2 are text and everything above them is a flag.
    if (columnIndex <= 2) {
      return String.class;
    }
    return Boolean.class;
  }
  

  public final int getColumnCount()
  {
    return columnNames.length;
  }
  
  public final String getColumnName(final int columnIndex)
  {
    return columnNames[columnIndex];
  }
  
  public final boolean isCellEditable(final int rowIndex, final int columnIndex)
  {
    return false;
  }
  
  /**
   * Returns the model's own list, so changes made by callers change the table rows.
   */
  public final List<ManagerInfo> getRows() {
    return rows;
  }
}
