package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSelectionListener implements ActionListener {
  private AccountValidator owner;

  CancelSelectionListener(AccountValidator av) {
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // Any command other than "CancelSelection" cancels; only "CancelSelection" applies changes
    // first, then runs the follow-up step.
    if (!"CancelSelection".equals(av.getActionCommand())) {
      AccountValidator.cancel(this.owner);
    } else {
      AccountValidator.applyChanges(this.owner, false);
      AccountValidator.afterApply(this.owner);
    }
  }
}
