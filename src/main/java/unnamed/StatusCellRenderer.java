/*
 * Renders every cell of the manager table from the row's manager description. Column 0 shows a
 * status icon, columns 3 to 6 show a bullet for each capability, and column 2 shows the manager's
 * icon beside its short class name.
 */
package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class StatusCellRenderer extends DefaultTableCellRenderer
{
  public StatusCellRenderer()
  {
    setOpaque(true);
  }
  
  public final Component getTableCellRendererComponent(final javax.swing.JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
  {
    ImageIcon icon = null;
    ManagerInfo info = (ManagerInfo)table.getValueAt(row, -1);
    
    setText(value == null ? "" : value.toString());
    // Text, background, alignment and icon are set on every call because the one renderer
    // component is reused for all cells.
    setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
    setHorizontalAlignment(column == 1 ? 0 : 2);
    
    if (column == 2) {
      setIcon(info.icon);
    } else {
      if (column == 0) {
        // Class found and valid gives okIcon, found but invalid gives uncheckedIcon, and not found
        // gives invalidIcon.
        icon = info.classFound ? info.valid ? OptionsDialog.okIcon : OptionsDialog.uncheckedIcon : OptionsDialog.invalidIcon;
      } else if (column == 3) {
        // An invalid manager gets the not-applicable bullet whatever the flag says; a valid one
        // gets ok or ko according to the flag.
        icon = info.valid ? info.autoRefreshSupported ? GuiHelper.okBulletIcon : GuiHelper.koBulletIcon : GuiHelper.naBulletIcon;
      } else if (column == 4) {
        icon = info.valid ? info.compatible ? GuiHelper.okBulletIcon : GuiHelper.koBulletIcon : GuiHelper.naBulletIcon;
      } else if (column == 5) {
        icon = info.valid ? info.supportsFlush ? GuiHelper.okBulletIcon : GuiHelper.koBulletIcon : GuiHelper.naBulletIcon;
      } else if (column == 6) {
        icon = info.valid ? info.supportsDelete ? GuiHelper.okBulletIcon : GuiHelper.koBulletIcon : GuiHelper.naBulletIcon;
      }
      setIcon(icon);
      // When an icon is set the text is dropped, so a Boolean's "true" or "false" is never shown,
      // and the icon is centered.
      if (icon != null) {
        setHorizontalAlignment(0);
        setText(null);
      }
    }
    return this;
  }
}
