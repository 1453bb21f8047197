/*
 * Shows download progress in an UpdateDialog. Below 100 percent the update button is disabled and
 * reads, for example, "Downloading updates... (40%)". At 100 or more it reads "Update LogMX" and
 * is enabled. The message label gets matching HTML text.
 */
package unnamed;

final class DownloadProgressUpdater implements Runnable {

  private int percent = 0;

  private UpdateDialog owner = null;

  DownloadProgressUpdater(UpdateDialog dialog, int p) {
    this.owner = dialog;
    this.percent = p;
  }

  @Override
  public final void run() {
    String downloadText = "";
    if (percent < 100) {
      downloadText = "This new version is currently <B>being downloaded</B>.";
      owner.updateButton.setText(new StringBuilder().append("Downloading updates... (").append(percent).append("%)").toString());
      owner.updateButton.setEnabled(false);
    } else {
      downloadText = "This new version has already been downloaded and is <B>ready for install</B>.";
      owner.updateButton.setText("Update LogMX");
      owner.updateButton.setEnabled(true);
    }

    owner.messageLabel.setText(new StringBuilder().append("<HTML>").append(downloadText).append("</HTML>").toString());
  }
}
