/*
 * Refreshes whichever tab is currently selected in the options dialog's tabbed pane.
 */
package unnamed;

final class TabChangeRunnable implements Runnable {
  private TabChangeListener owner;

  TabChangeRunnable(TabChangeListener listener) {
    this.owner = listener;
  }

  @Override
  public final void run() {
    // The selected tab is cast to ActionPanel, so a tab of another type would throw
    // ClassCastException.
    ActionPanel panel = (ActionPanel) this.owner.optionsDialog.tabbedPane.getSelectedComponent();
    panel.refresh();
  }
}
