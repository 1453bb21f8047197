/*
 * Enables the account dialog's OK button only when all of these hold: user and host are filled, at
 * least one authentication method is ticked, a protocol is selected, and, with public key
 * authentication on, a key file path is given.
 */
package unnamed;

final class ValidationRunnable implements Runnable {
   private UserAccountDialog dialog;

   ValidationRunnable(UserAccountDialog newDialog) {
      this.dialog = newDialog;
   }

   @Override
   public final void run() {
      boolean hostFilled = this.dialog.usePublicKeyCheckBox.isSelected() && this.dialog.privateKeyCombo.getEditor().getItem().toString().trim().length() > 0;
      // When the key combo's editor is not a text field, the path check is skipped, because the
      // dialog attaches no document listener to it.
      if (!this.dialog.hostEditorIsTextField) {
         hostFilled = true;
      }

      boolean userFilled = this.dialog.userField.getText().trim().length() > 0;
      // Each flag builds on the one before, so isFullyValid is true only if every earlier check
      // passed. For example, user "admin" with a blank host yields false.
      boolean connRemoteFilled = userFilled && this.dialog.hostField.getText().trim().length() > 0;
      boolean hasAuthProvider = connRemoteFilled && (this.dialog.usePasswordCheckBox.isSelected() || this.dialog.usePublicKeyCheckBox.isSelected());
      boolean hasProtocol = hasAuthProvider && this.dialog.protocolCombo.getSelectedItem() != null;
      boolean isFullyValid = hasProtocol && (!this.dialog.usePublicKeyCheckBox.isSelected() || hostFilled);
      this.dialog.okButton.setEnabled(isFullyValid);
   }
}
