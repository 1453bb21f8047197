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
    // Any command other than "CancelSelection" cancels; only "CancelSelection" applies changes
    // first, then runs the follow-up step.
    if (!"CancelSelection".equals(av.getActionCommand())) {
      ImportSettingsDialog.cancel(this.owner);
    } else {
      ImportSettingsDialog.applyChanges(this.owner, false);
      ImportSettingsDialog.afterApply(this.owner);
    }
  }
}
