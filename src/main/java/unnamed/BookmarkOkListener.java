/*
 * OK handler for the bookmark editor: sets confirmed and calls setBusyAndFlag(true, true), which
 * checks the selection and the name before hiding.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BookmarkOkListener implements ActionListener {

  private BookmarkEditorDialog owner = null;

  BookmarkOkListener(BookmarkEditorDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.owner.confirmed = true;
    owner.setBusyAndFlag(true, true);
  }
}
