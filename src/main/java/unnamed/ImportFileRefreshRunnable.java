/*
 * Copies the chooser's current selection into the import dialog and updates its Import button.
 */
package unnamed;

final class ImportFileRefreshRunnable implements Runnable {
  private ImportSettingsDialog owner;

  ImportFileRefreshRunnable(ImportSettingsDialog av) {
    this.owner = av;
  }

  @Override
  public final void run() {
    ImportSettingsDialog.refreshAccounts(this.owner);
  }
}
