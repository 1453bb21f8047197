/*
 * Swing action whose firing disposes the update dialog it was built with; the name labels any
 * bound button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdateDialogCloseAction extends AbstractAction {

  private UpdateDialog owner;

  UpdateDialogCloseAction(UpdateDialog dialog, String name) {
    super(name);
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.owner.dispose();
  }
}
