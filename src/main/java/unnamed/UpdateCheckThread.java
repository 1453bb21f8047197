package unnamed;

/**
 * Checks for updates off the caller's thread, using the dialog's callback to report progress.
 */
final class UpdateCheckThread extends Thread {

  private UpdateDialog owner;

  UpdateCheckThread(UpdateDialog dialog, String name) {
    super(name);
    this.owner = dialog;
  }

  @Override
  public final void run() {
    // When the update is downloaded, the dialog's update step runs (install). Otherwise the update button is
    // reset so the user can try again.
    if (UpdateChecker.getInstance().checkForUpdates(owner.updateCallback)) {
      owner.update();
    } else {
      owner.updateButton.setText("Update LogMX");
      owner.updateButton.setEnabled(true);
    }

  }
}
