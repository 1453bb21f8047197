/*
 * Clears the password field on the first key press, unless it was built as already cleared, and
 * sets the field's echo character to the dialog's one.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AccountPasswordKeyListener extends KeyAdapter 
{
  private UserAccountDialog owner;
  private boolean initialCleared;
  private boolean cleared;

  AccountPasswordKeyListener( UserAccountDialog owner, boolean initialCleared )
  {
    super();
    this.owner = owner;
    this.initialCleared = initialCleared;
    this.cleared = initialCleared;
  }

  @Override
  public final void keyPressed( KeyEvent e ) 
  {
    // This runs once: after cleared is set, later key presses reach the field unchanged.
    if( ! cleared ) 
    {
      cleared = true;
      owner.passwordField.setEchoChar( owner.echoChar );
      owner.passwordField.setText( "" );
    }
  }
}
