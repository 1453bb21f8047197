/*
 * Cancel and Escape action for the authentication dialog: clears confirmed and disposes the
 * dialog, so confirm returns false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProAuthCancelAction extends AbstractAction {

  private ProAuthDialog owner;

  ProAuthCancelAction(ProAuthDialog dialog, String name) {
    super(name);
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.owner.confirmed = false;
    this.owner.dispose();
  }
}
