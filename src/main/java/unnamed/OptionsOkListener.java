package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button that applies all changes to options, then closes the options
 * dialog.
 * 
 */
final class OptionsOkListener implements ActionListener {
  private OptionsDialog owner;

  OptionsOkListener(OptionsDialog panel) {
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Apply changes, then hide the dialog
    OptionsDialog.applyChanges(this.owner);
    (this.owner).setVisible(false);
  }
}
