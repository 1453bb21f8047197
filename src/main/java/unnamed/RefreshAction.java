/*
 * Swing action that calls the window's refreshInfos. The window binds it to the F5 key in its root
 * pane.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction
{
   private FileInfoWindow window;

   /**
    * Constructor.
    *
    * @param parent The parent Window.
    */
   RefreshAction(final FileInfoWindow parent)
   {
      super();
      this.window = parent;
   }


   @Override
   public final void actionPerformed(ActionEvent e)
   {
      window.refreshInfos();
   }
}
