/*
 * Renders alert table cells as plain text. The background is white, or the table's selection
 * colour when the row is selected. In compact mode the text of disabled alerts is drawn in a light
 * grey, using a different grey when the row is selected. The compact flag is read on every call,
 * so a repaint picks up its current value.
 */
package unnamed;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class AlertCellRenderer extends DefaultTableCellRenderer
{
  /**
   * The owning AlertTable; only its compact flag is read. It is kept apart from the JTable passed
   * to each render call.
   */
  private AlertTable table = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  AlertCellRenderer(AlertTable table)
  {
    super();
    this.table = table;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Renders the cell, greying out disabled alerts in compact mode.
     */
  public final Component getTableCellRendererComponent(JTable table, 
    Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Column -1 goes through to the model unchanged, and the cast expects the model to return the
    // row's Alert there. A null alert would throw once compact mode is on.
    Alert alert = (Alert)table.getValueAt(row, -1);
    setText((value == null) ? "" : value.toString());
    setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
    setForeground(
      this.table.compact && (alert.enabled == false) ? 
      (isSelected ? GuiHelper.lightGray : Color.LIGHT_GRAY) : 
      table.getForeground());
    // The same renderer instance is returned for every cell.
    return this;
  }
}
