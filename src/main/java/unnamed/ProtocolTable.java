/*
 * Shows ManagerProtocolEntry rows from a ProtocolTableModel, sorted and filtered by a
 * CallbackRowSorter that runs UpdateTask, which calls the controller's updateButtons. Selection
 * and drag listeners are tied to the same controller. The add, insert, clear and remove methods
 * edit the model's list directly without firing model events; refreshColumns fires
 * fireTableDataChanged and reapplies the column widths. Selection lookups convert view rows to
 * model rows, because the sorter can reorder or hide rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.util.gui.CallbackRowSorter;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class ProtocolTable extends JTable
{
  private ProtocolTableModel protocolModel = null;
  private CallbackRowSorter rowSorter = null;

  public ProtocolTable( UserAccountsPanel controller )
  {
    // The column order matters: the model and the renderer switch on indexes 0 to 2 in exactly
    // this order.
    protocolModel = new ProtocolTableModel( new String[] { "Protocol", "Authentication", "Description" } );
    
    rowSorter = new CallbackRowSorter( protocolModel, new UpdateTask( this, controller ) );
    setModel( protocolModel );
    setRowSorter( rowSorter );

    setRowHeight( 25 );
    // With reordering off, view column indexes stay equal to model indexes, and the renderer and
    // refreshColumns use them as fixed positions.
    getTableHeader().setReorderingAllowed( false );

    ProtocolCellRenderer renderer = new ProtocolCellRenderer();
    // The same renderer instance serves both column classes the model reports: Integer for column
    // 1 and String for the others.
    setDefaultRenderer( String.class, renderer );
    setDefaultRenderer( Integer.class, renderer );

    setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

    getSelectionModel().addListSelectionListener( new UserAccountsSelectionListener( this, controller ) );
    addMouseMotionListener( new UserAccountsDragListener( this, controller ) );
  }

  ///
  ///  interaction
  ///

  public final void clearProfiles()
  {
    protocolModel.getProfiles().clear();
  }

  public final void refreshColumns() 
  {
    setVisible( false );
    protocolModel.fireTableDataChanged();

    TableColumnModel cm = getColumnModel();
    GuiHelper.setFixedColumnWidth( cm.getColumn( 1 ), 90 );
    cm.getColumn( 0 ).setMinWidth( 60 );
    cm.getColumn( 0 ).setMaxWidth( 200 );
    cm.getColumn( 0 ).setPreferredWidth( 60 );
    cm.getColumn( 2 ).setMinWidth( 450 );
    cm.getColumn( 2 ).setPreferredWidth( 500 );

    setVisible( true );
  }

  final boolean isFilterActive() 
  {
    return rowSorter.isFilterActive();
  }      

  public final ManagerProtocolEntry getSelectedProfile()
  {
    int row = getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected, and the method then returns null.
    int modelRow = row == -1 ? -1 : convertRowIndexToModel( row );
    if( modelRow != -1 )
    {
      return (ManagerProtocolEntry)protocolModel.getValueAt( modelRow, -1 );
    }

    return null;
  }

  public final List<ManagerProtocolEntry> getSelectedProfiles()
  {
    int[] rows = getSelectedRows();
    List<ManagerProtocolEntry> profiles = new ArrayList<ManagerProtocolEntry>( rows.length );
    for( int row : rows )
    {
      // Each selected view row is mapped to its model row before the entry is read through column
      // -1.
      profiles.add( (ManagerProtocolEntry)protocolModel.getValueAt( convertRowIndexToModel( row ), -1 ) );
    }

    return profiles;
  }

  public final void insertProfile( ManagerProtocolEntry profile, int index )
  {
    // The index is a model index and is used on the list directly, so an index outside 0 to size
    // throws IndexOutOfBoundsException.
    protocolModel.getProfiles().add( index, profile );
  }

  public final void addProfile( ManagerProtocolEntry profile )
  {
    protocolModel.getProfiles().add( profile );
  }

  public final List<ManagerProtocolEntry> getProfiles()
  {
    // This is the model's live list, not a copy.
    return protocolModel.getProfiles();
  }

  public final void removeSelected()
  {
    // For example, selected model rows 5, 2 and 7 are sorted to 2, 5 and 7 and removed at 2, 5-1=4
    // and 7-2=5, which are their positions after the earlier removals.
    int[] rows = getSelectedRows();
    for( int i=0 ; i < rows.length ; i ++ )
    {
      rows[ i ] = convertRowIndexToModel( rows[ i ] );
    }

    // remove in ascending order, shifting by the number of rows already removed
    Arrays.sort( rows );
    for( int i=0 ; i < rows.length ; i ++ )
    {
      protocolModel.getProfiles().remove( rows[ i ] - i );
    }
  }

}
