/*
 * Deferred task that moves keyboard focus to the bookmark editor's name field, asking both the
 * focus system and the window.
 */
package unnamed;

final class BookmarkFocusRunnable implements Runnable {

  private BookmarkEditorDialog owner = null;

  BookmarkFocusRunnable(BookmarkEditorDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void run() {
    owner.nameField.requestFocus();
    owner.nameField.requestFocusInWindow();
  }
}
