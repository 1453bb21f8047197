/*
 * Table model for the entry columns of a profile edit dialog, with a visibility flag, a name and a
 * percentage size per row. Column -1 returns the whole row object, which only code asks for, since
 * the table shows columns 0 to 2. Only visibility and size can be edited, and a size outside the
 * percent range raises a warning over the owner dialog.
 */
package unnamed;

import java.util.ArrayList;

import com.tortaria.logmx.business.PercentageDistribution;
import com.tortaria.logmx.util.MessageDialogs;

public final class EntryTableModel extends javax.swing.table.AbstractTableModel
{
  private String[] columnNames = null;
  private java.util.List<EntriesTableColumn> rows = new ArrayList();
  private ProfileEditDialog owner = null;
  
  public EntryTableModel(final String[] columnNames, final ProfileEditDialog owner) {
    this.columnNames = columnNames;
    this.owner = owner;
  }
  
  /**
   * A null row gives empty text, or null for column -1, and any unknown column also gives empty
   * text.
   */
  public final Object getValueAt(final int rowIndex, final int columnIndex)
  {
    EntriesTableColumn eb = rows.get(rowIndex);
    if (eb == null) {
      return columnIndex == -1 ? null : "";
    }
    switch (columnIndex) {
    case -1: 
      return eb;
    case 0: 
      return eb.visible;
    case 1: 
      return eb.name;
    case 2: 
      return eb.size;
    }
    
    return "";
  }
  

  public final void setValueAt(final Object value, final int rowIndex, final int columnIndex)
  {
    // A row index past the end is ignored rather than raising an index error.
    if (rowIndex >= rows.size()) {
      return;
    }
    
    EntriesTableColumn eb = rows.get(rowIndex);
    if ((eb == null) || (value == null)) {
      return;
    }
    
    if (columnIndex == 0) {
      eb.visible = ((Boolean)value).booleanValue();
    }
    else if (columnIndex == 2) {
      // The Float column class makes the table's editor hand back a Float, which this cast relies
      // on.
      float size = ((Float)value).floatValue();
      // Example: 0.05 or 150 shows the warning and keeps the old size, while 0.1 and 100 are both
      // accepted.
      if ((size < 0.1F) || (size > 100.0F))
      {
        MessageDialogs.showWarning(new StringBuilder("Invalid size: should be a percent in [0.1 ; 100] but was ").append(size).append(".").toString(), owner);
        return;
      }
      
      eb.size = PercentageDistribution.roundToTenth(size);
    } else {
      return;
    }
    
    fireTableDataChanged();
  }
  

  public final int getRowCount()
  {
    return rows.size();
  }
  
  public final Class<?> getColumnClass(final int columnIndex)
  {
    if (columnIndex == 0)
      return Boolean.class;
    if (columnIndex == 1)
      return String.class;
    if (columnIndex == 2) {
      return Float.class;
    }
    return String.class;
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
    return (columnIndex == 0) || (columnIndex == 2);
  }
  
  public final java.util.List<EntriesTableColumn> getRows() {
    return rows;
  }
  
  /**
   * Replaces the list reference itself; no change event is fired here.
   */
  public final void setRows(final java.util.List<EntriesTableColumn> rows) {
    this.rows = rows;
  }
}
