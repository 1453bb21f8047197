/*
 * Selects all text in the owner dialog's password field each time the listened-to component gains
 * focus, so typing replaces the old value.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class UserFocusListener extends FocusAdapter 
{
  private UserAccountDialog owner;

  UserFocusListener( UserAccountDialog owner )
  {
    super();
    this.owner = owner;
  }

  @Override
  public final void focusGained( FocusEvent e ) 
  {
    owner.passwordField.selectAll();
  }
}
