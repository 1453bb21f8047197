/*
 * Deferred task that places the editor's split divider at its maximum location, leaving the
 * options panel its minimum space. When leaveSpace is set it goes 200 px higher instead, so a
 * maximum of 600 gives 400.
 */
package unnamed;

final class DividerLocationRunnable implements Runnable {

  private boolean leaveSpace = false;

  private BookmarkEditorDialog owner = null;

  DividerLocationRunnable(BookmarkEditorDialog dialog, boolean leaveSpace) {
    super();
    this.owner = dialog;
    this.leaveSpace = leaveSpace;
  }

  @Override
  public final void run() {
    int location;
    if (leaveSpace) {
      location = owner.splitPane.getMaximumDividerLocation() - 200;
    } else {
      location = this.owner.splitPane.getMaximumDividerLocation();
    }

    this.owner.splitPane.setDividerLocation(location);
  }
}
