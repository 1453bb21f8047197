/*
 * Opens a KeyPairDialog for the dialog's current user and host text. When that dialog returns a
 * result, its key file path and password are copied into the account dialog's private key combo
 * and passphrase field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CredentialsFillListener implements ActionListener
{
  private UserAccountDialog dialog;

  CredentialsFillListener( UserAccountDialog dialog )
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    KeyPairDialog krd = new KeyPairDialog( dialog );
    KeyPairResult result = krd.showFor( dialog.userField.getText(), dialog.hostField.getText() );
    // A null result leaves every field untouched.
    if( result != null )
    {
      char[] password = result.password;

      // set key file path
      dialog.privateKeyCombo.getEditor().setItem( result.keyFilePath );

      // set key passphrase
      dialog.passphraseField.setEchoChar( dialog.echoChar );
      dialog.passphraseField.setText( new String( password ) );

      // wipe the secret from memory
      for( int i=0 ; i < password.length ; i ++ )
      {
        // Each char is overwritten with NUL after its text has been copied into the field.
        password[i] = '\0';
      }
    }
  }
}
