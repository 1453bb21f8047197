/*
 * Closes either a UserFieldDialog, marking it as not confirmed, or a FileInfoWindow, depending on
 * which constructor built the action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction
{
   private FileInfoWindow window;
   private UserFieldDialog owner = null;

   /**
    * Constructor.
    *
    * @param parent The parent Window.
    */
   CancelAction(final FileInfoWindow parent,
                final String name)
   {
      super(name);
      window = parent;
   }

   CancelAction(UserFieldDialog owner, String name)
   {
      super(name);
      this.owner = owner;
   }


   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // The window field is assigned only by the other constructor, so the owner must be handled
      // first here, where window stays null.
      if (owner != null) {
         owner.okPressed = false;
         owner.dispose();
         return;
      }
      window.dispose();
   }
}
