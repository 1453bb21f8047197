package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSelectionListener implements ActionListener {
  private ImportSettingsDialog owner;

  CancelSelectionListener(ImportSettingsDialog av) {
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // Any command other than "CancelSelection" (a double click or Enter on a file) imports;
    // "CancelSelection" closes the dialog without importing.
    if (!"CancelSelection".equals(av.getActionCommand())) {
      ImportSettingsDialog.confirmImport(this.owner);
    } else {
      ImportSettingsDialog.applyChanges(this.owner, false);
      ImportSettingsDialog.afterApply(this.owner);
    }
  }
}
