/*
 * OK handler for the authentication dialog: sets confirmed and disposes the dialog, so confirm
 * returns true and saves the invoice number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProAuthOkListener implements ActionListener {

  private ProAuthDialog owner = null;

  ProAuthOkListener(ProAuthDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.owner.confirmed = true;
    this.owner.dispose();
  }
}
