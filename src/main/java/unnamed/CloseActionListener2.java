package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener2 implements ActionListener {
  private AccountValidator owner;

  CloseActionListener2(AccountValidator av) {
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    // Closing the window always cancels; no changes are applied on this path.
    AccountValidator.cancel(this.owner);
  }
}
