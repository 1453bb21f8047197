/*
 * Refreshes the manager details panel after a table selection change, skipping the intermediate
 * events sent while the selection is still adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ManagerSelectionListener implements ListSelectionListener
{
  private ManagerOptionsPanel manager;
  
  ManagerSelectionListener(final LogManagerTable table, final ManagerOptionsPanel p_manager)
  {
    manager = p_manager;
  }
  
  public final void valueChanged(final ListSelectionEvent e)
  {
    if (!e.getValueIsAdjusting()) {
      manager.updateDetails();
    }
  }
}
