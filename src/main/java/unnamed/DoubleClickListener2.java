package unnamed;

import java.awt.event.MouseAdapter;

final class DoubleClickListener2 extends MouseAdapter
{
  private ManagerOptionsPanel manager;
  private LogManagerTable table;
  
  DoubleClickListener2(final LogManagerTable _table, final ManagerOptionsPanel p_manager)
  {
    table = _table;
    manager = p_manager;
  }
  
  public final void mouseClicked(final java.awt.event.MouseEvent e) {
    // Only a left-button double-click on a selected row opens the dialog.
    if ((e.getClickCount() == 2) && 
      (e.getButton() == 1) && 
      (table.getSelectedManager() != null)) {
      manager.openNewManagerDialog();
    }
  }
}
