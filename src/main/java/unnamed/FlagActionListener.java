package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes a button press to one of two UpdateDialog actions, chosen once when the listener is
 * built.
 */
final class FlagActionListener implements ActionListener {

  private boolean primary = false;

  private UpdateDialog owner = null;

  FlagActionListener(UpdateDialog dialog, boolean isPrimary) {
    this.owner = dialog;
    this.primary = isPrimary;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // When primary is true, the dialog updates (downloads, then installs); otherwise it opens the download page.
    if (primary) {
      owner.update();
    } else {
      owner.openDownloadPage();
    }
  }
}
