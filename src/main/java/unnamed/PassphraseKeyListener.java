/*
 * On the first key press, clears the passphrase field and restores the normal echo char, so the
 * hidden placeholder is replaced and typed text is masked. Later presses pass through untouched.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PassphraseKeyListener extends KeyAdapter {
   private boolean cleared;
   /**
    * True when the dialog had no stored passphrase, in which case the field is never wiped.
    */
   private boolean initiallyCleared;
   private UserAccountDialog dialog;

   PassphraseKeyListener(UserAccountDialog newDialog, boolean newAlreadyCleared) {
      this.dialog = newDialog;
      this.initiallyCleared = newAlreadyCleared;
      this.cleared = this.initiallyCleared;
   }

   @Override
   public final void keyPressed(KeyEvent event) {
      if (!this.cleared) {
         this.cleared = true;
         this.dialog.passphraseField.setEchoChar(this.dialog.echoChar);
         this.dialog.passphraseField.setText("");
      }

   }
}
