/*
 * Opens a new proxy settings dialog on the account panel's proxy settings. Once showDialog
 * returns, it refreshes the panel's proxy label so the GUI reflects the settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the proxy settings dialog.
 */
final class ShowDialogListener implements ActionListener
{
  private UserAccountsPanel owner = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ShowDialogListener(UserAccountsPanel owner)
  {
    this.owner = owner;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     */
  public final void actionPerformed(ActionEvent e)
  {
    ProxySettingsDialog d =
      new ProxySettingsDialog(owner.iconSet, 
        owner.proxySettings);
    // The label is refreshed right after showDialog returns, however the user left the dialog.
    d.showDialog();

    // refresh GUI
    owner.refreshProxyLabel();
  }
}
