/*
 * Opens the new-manager dialog when the user double-clicks a Log Manager row with the left mouse
 * button (button 1). Clicks made while no Manager is selected are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;

final class ManagerTableDoubleClickListener extends MouseAdapter
{
  private ManagerOptionsPanel manager;
  private LogManagerTable table;
  
  ManagerTableDoubleClickListener(final LogManagerTable _table, final ManagerOptionsPanel p_manager)
  {
    table = _table;
    manager = p_manager;
  }
  
  public final void mouseClicked(final java.awt.event.MouseEvent e) {
    if ((e.getClickCount() == 2) && 
      (e.getButton() == 1) && 
      (table.getSelectedManager() != null)) {
      manager.openNewManagerDialog();
    }
  }
}
