/*
 * Focuses the client ID field when the authentication dialog first opens, so typing starts there.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProAuthWindowListener extends WindowAdapter {

  private ProAuthDialog owner = null;

  ProAuthWindowListener(ProAuthDialog dlg) {
    super();
    this.owner = dlg;
  }

  @Override
  public final void windowOpened(WindowEvent e) {
    owner.clientIdField.requestFocus();
    owner.clientIdField.requestFocusInWindow();
  }
}
