/*
 * Shows the public key help text as an HTML info message, owned by the account dialog, when the
 * left mouse button is pressed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.MessageDialogs;

final class InfoMouseListener extends MouseAdapter 
{
  private UserAccountDialog owner;

  InfoMouseListener( UserAccountDialog owner )
  {
    super();
    this.owner = owner;
  }

  @Override
  public final void mousePressed( MouseEvent e ) 
  {
    // Presses of any other button do nothing.
    if( e.getButton() == MouseEvent.BUTTON1 ) 
    {
      MessageDialogs.showInfoHtml( UserAccountDialog.PUBLIC_KEY_HELP, owner );
    }
  }
}
