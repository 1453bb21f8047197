package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportConfirmActionListener implements ActionListener {
  private ImportSettingsDialog owner;

  ImportConfirmActionListener(ImportSettingsDialog av) {
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // Closing the window always cancels; no changes are applied on this path.
    ImportSettingsDialog.cancel(this.owner);
  }
}
