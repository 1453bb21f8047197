package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancels the bookmark dialog: it hides with confirmed false, so nothing is saved.
 */
final class AddBookmarkCancelAction extends AbstractAction {

  private AddBookmarkDialog owner = null;

  AddBookmarkCancelAction(AddBookmarkDialog dialog, String name) {
    super(name);
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Set before hiding, so confirmed is already false when the dialog disappears.
    this.owner.confirmed = false;
    this.owner.setVisible(false);
  }
}
