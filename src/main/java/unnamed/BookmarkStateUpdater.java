/*
 * Wrapped as a document listener on the editor's name field; each run checks again whether OK is
 * enabled.
 */
package unnamed;

final class BookmarkStateUpdater implements Runnable {

  private BookmarkEditorDialog owner = null;

  BookmarkStateUpdater(BookmarkEditorDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public final void run() {
    this.owner.updateOkButton();
  }
}
