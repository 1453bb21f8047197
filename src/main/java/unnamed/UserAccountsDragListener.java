/*
 * Each mouse drag reported to this listener asks the user accounts panel to update its buttons, so
 * they follow the drag.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class UserAccountsDragListener extends MouseMotionAdapter
{
  private UserAccountsPanel controller;

  UserAccountsDragListener( ProtocolTable table, UserAccountsPanel controller )
  {
    super();
    this.controller = controller;
  }

  @Override
  public final void mouseDragged( MouseEvent e )
  {
    controller.updateButtons();
  }
}
