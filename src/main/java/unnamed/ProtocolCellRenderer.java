/*
 * Draws every cell of the protocol table with one reused panel that holds a text label and a
 * second icon label side by side. Each call first resets the text, icons, tooltip and background,
 * then styles the cell by column. Column 0 shows the protocol with its manager's file-type icon,
 * column 2 shows a user icon, and column 1 turns the authentication bitmask into password and key
 * icons plus a tooltip. The row's entry is fetched through model column -1.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Renders the cells of the protocol table.
 */
public final class ProtocolCellRenderer extends JPanel implements TableCellRenderer
{
  private JLabel textLabel = new JLabel();
  private JLabel iconLabel = new JLabel();

  private static final ImageIcon userIcon = new ImageIcon( UiUtils.resolvePicsPath( "gfx_user.png" ) );
  private static final ImageIcon emptyIcon = new ImageIcon( UiUtils.resolvePicsPath( "gfx_empty.png" ) );
  private static final Border indentBorder = new EmptyBorder( 0, 5, 0, 0 );

  public ProtocolCellRenderer()
  {
    super( new GridBagLayout() );

    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 50;
    c.gridy = 0;
    c.gridx = 0;
    add( textLabel, c );
    c.gridx = 1;
    add( iconLabel, c );
    iconLabel.setHorizontalAlignment( JLabel.CENTER );
  }

  @Override
  public final Component getTableCellRendererComponent(
    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
  {
    // JTable converts the view row to the model row and passes the negative column through
    // unchanged, so this reaches the model case that returns the entry itself.
    ManagerProtocolEntry profile = (ManagerProtocolEntry)table.getValueAt( row, -1 );

    String s = value == null ? "" : value.toString();
    // The column here is a view index; ProtocolTable disables header reordering, so it equals the
    // model column, and column 1 shows only icons with no text.
    if( column == 1 ) 
    {
      s = null;
    }

    textLabel.setText( s );
    // These resets are needed because this single panel is returned for every cell, so settings
    // from the previous cell would otherwise carry over.
    textLabel.setIcon( null );
    iconLabel.setIcon( null );
    setToolTipText( null );
    setBackground( isSelected ? table.getSelectionBackground() : Color.WHITE );

    if( column == 0 || column == 2 ) 
    {
      textLabel.setHorizontalAlignment( JLabel.LEFT );
      textLabel.setBorder( indentBorder );
    } else {
      textLabel.setHorizontalAlignment( JLabel.CENTER );
      textLabel.setBorder( null );
    }
    
    if( column == 0 )
    { 
      try
      {
        ManagerInfo entry = ManagerRegistry.getInstance().findManagerInfo( value + "://dummy-url" );
        if( entry != null )
        {
          textLabel.setIcon( entry.getManager().getFileTypeIcon() );
        }
      }
      catch( Exception ex ) 
      {
        ex.printStackTrace();
      }
      
    } else if( column == 2 )
    { 
      textLabel.setIcon( userIcon );
    } else if( column == 1 )
    { 
      String tips = "";
      // Bit 1 marks a password and bit 2 a key file, as built by ProtocolTableModel; for example,
      // mask 3 shows both icons with the tooltip "Password + Private key with passphrase" or "...
      // without passphrase".
      int mask = ( (Integer)value ).intValue();
      if( ( mask & 1 ) == 1 ) 
      {
        textLabel.setIcon( GuiHelper.passwordIcon );
        tips += "Password";
      } else {
        textLabel.setIcon( emptyIcon );
      }

      if( ( mask & 2 ) == 2 ) 
      {
        iconLabel.setIcon( GuiHelper.keyIcon );
        tips += ( tips.isEmpty() ? "" : " + " ) + "Private key"; 
        tips += profile.getPassphrase() != null ? " with passphrase" : " without passphrase";
      } else {
        iconLabel.setIcon( emptyIcon );
      }
      
      // A mask of 0 leaves the tooltip cleared.
      if( ! tips.isEmpty() )
      {
        setToolTipText( tips );
      }
    }

    return this;
  }
}
