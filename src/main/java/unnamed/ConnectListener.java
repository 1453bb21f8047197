/*
 * Handles the account dialog's confirm action: it marks the dialog confirmed, passes the dialog
 * and its profile to UserAccountDialog.saveEntry, and then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectListener implements ActionListener 
{
  private ManagerProtocolEntry profile;
  private UserAccountDialog dialog;

  ConnectListener( UserAccountDialog dialog, ManagerProtocolEntry profile )
  {
    this.dialog = dialog;
    this.profile = profile;
  }

  @Override
  public final void actionPerformed( ActionEvent e ) 
  {
    // The flag is set before saveEntry and dispose run, so it is already true once the dialog
    // closes.
    dialog.confirmed = true;
    UserAccountDialog.saveEntry( dialog, profile );
    dialog.dispose();
  }
}
