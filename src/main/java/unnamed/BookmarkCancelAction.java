/*
 * Cancel and Escape action for the bookmark editor: clears confirmed and calls
 * setBusyAndFlag(false, false), which always hides the dialog, so showEditor returns null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BookmarkCancelAction extends AbstractAction {

  private BookmarkEditorDialog owner;

  BookmarkCancelAction(BookmarkEditorDialog dialog, String name) {
    super(name);
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.confirmed = false;
    owner.setBusyAndFlag(false, false);
  }
}
