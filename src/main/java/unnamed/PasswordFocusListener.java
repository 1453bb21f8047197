/*
 * Selects all text in the owner dialog's passphrase field each time the listened-to component
 * gains focus, so typing replaces the old value.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PasswordFocusListener extends FocusAdapter 
{
  private UserAccountDialog owner;

  PasswordFocusListener( UserAccountDialog owner )
  {
    super();
    this.owner = owner;
  }

  @Override
  public final void focusGained( FocusEvent e ) 
  {
    owner.passphraseField.selectAll();
  }
}
