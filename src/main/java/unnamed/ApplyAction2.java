package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction2 extends AbstractAction {
  private AccountValidator owner;

  ApplyAction2(AccountValidator av, String s) {
    super(s);
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // The false flag is passed the same way as on the "CancelSelection" path, and afterApply
    // always follows.
    AccountValidator.applyChanges(this.owner, false);
    AccountValidator.afterApply(this.owner);
  }
}
