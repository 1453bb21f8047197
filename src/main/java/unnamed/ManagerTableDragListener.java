/*
 * Refreshes the details shown in the options panel on every mouse drag over the Manager table.
 */
package unnamed;

final class ManagerTableDragListener extends java.awt.event.MouseMotionAdapter
{
  private ManagerOptionsPanel manager;
  
  ManagerTableDragListener(final LogManagerTable table, final ManagerOptionsPanel p_manager)
  {
    manager = p_manager;
  }
  
  public final void mouseDragged(final java.awt.event.MouseEvent paramMouseEvent) {
    manager.updateDetails();
  }
}
