/*
 * Asks the user accounts panel to update its buttons when a list selection change is reported,
 * once per finished change.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UserAccountsSelectionListener implements ListSelectionListener
{
  private UserAccountsPanel controller;

  UserAccountsSelectionListener( ProtocolTable table, UserAccountsPanel controller )
  {
    this.controller = controller;
  }

  @Override
  public final void valueChanged( ListSelectionEvent e )
  {
    // Skipping events still adjusting avoids an update for every intermediate step of a mouse
    // selection.
    if( !e.getValueIsAdjusting()  )
    {
      controller.updateButtons();
    }
  }
}
