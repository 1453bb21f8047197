package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the Import button, which is also the dialog's default button for Enter.
 */
final class ImportConfirmActionListener implements ActionListener {
  private ImportSettingsDialog owner;

  ImportConfirmActionListener(ImportSettingsDialog av) {
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // Closes the dialog for import, if an existing file is selected.
    ImportSettingsDialog.confirmImport(this.owner);
  }
}
