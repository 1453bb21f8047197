/*
 * Enables the password field and its label only while the use-password checkbox is ticked, then
 * reruns the dialog's validation.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

final class PasswordCheckListener implements ItemListener {
   private JLabel passwordLabel;
   private Runnable runnable;
   private UserAccountDialog dialog;

   PasswordCheckListener(UserAccountDialog newDialog, JLabel newPasswordLabel, Runnable newRunnable) {
      this.dialog = newDialog;
      this.passwordLabel = newPasswordLabel;
      this.runnable = newRunnable;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      boolean usePasswordAuth = this.dialog.usePasswordCheckBox.isSelected();
      this.dialog.passwordField.setEnabled(usePasswordAuth);
      this.passwordLabel.setEnabled(usePasswordAuth);
      // This runs after the enable change; ValidationRunnable reads the checkbox to decide whether
      // any authentication method is chosen and updates the OK button.
      this.runnable.run();
   }
}
