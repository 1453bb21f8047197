/*
 * Handles OK: sets confirmed, then hides the dialog only if validateName accepts the name, which
 * ends the modal wait in open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddBookmarkOkListener implements ActionListener {

  private AddBookmarkDialog owner = null;

  AddBookmarkOkListener(AddBookmarkDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.owner.confirmed = true;
    if (this.owner.validateName()) {
      this.owner.setVisible(false);
    }

  }
}
