/*
 * Serves one row per ManagerProtocolEntry in a list, and every cell is read-only. Column -1
 * returns the entry itself for callers that need the object behind a row, column 0 the protocol,
 * column 1 an Integer authentication mask and column 2 "user@host". getProfiles exposes the
 * backing list itself, and ProtocolTable edits it in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 *  This class extends AbstractTableModel and defines the model for the protocol table.
 */
public final class ProtocolTableModel extends AbstractTableModel
{
  private String[] columnNames = null;
  private List<ManagerProtocolEntry> profiles = new ArrayList<ManagerProtocolEntry> ();

  public ProtocolTableModel( String[] columnNames )
  {
    this.columnNames = columnNames;
  }

  @Override
  public final boolean isCellEditable( int row, int column )
  {
    return false;
  }

  @Override
  public final int getColumnCount() 
  {
    return columnNames.length;
  }

  @Override
  public final int getRowCount() 
  {
    return profiles.size();
  }

  @Override
  public final Object getValueAt( int row, int col ) 
  {
    ManagerProtocolEntry profile = profiles.get( row );

    if( profile == null )
    {
      // A null entry shows as empty text in the visible columns and as null through column -1.
      return col == -1 ? null : "";
    } else {
      switch( col ) 
      {
        case -1: 
          return profile; // the entry itself
        case 0: 
          return profile.getProtocol();
        case 2:
          // For example, user "u" and host "h" give "u@h", and a null part is printed as "null" by
          // string concatenation.
          return profile.getUser() + "@" + profile.getHost();
        case 1:
          // A password alone gives 1, a key file alone 2 and both 3; neither gives 0.
          int mask = 0;
          if( profile.getPassword() != null )
          {
            mask = 1;
          }
          if( profile.getKeyFile() != null )
          {
            mask |= 2;
          }
          return mask; // password and/or private key flags
        default:
          return "";
      }
    }
  }

    /**
     * Returns the class for the column.
     * @return the class for the column.
     */
    @Override
    public final Class<?> getColumnClass(int columnIndex) {
      if (columnIndex == 1) {
        // Reporting Integer for column 1 selects the Integer renderer registered in ProtocolTable.
        return Integer.class;
      } else {
          return String.class;
      }
    }

  ///
  /// table operations
  ///
  @Override
  public final String getColumnName( int column )
  {
    return columnNames[ column ];
  }

  public final List<ManagerProtocolEntry> getProfiles()
  {
    return profiles;
  }

}
