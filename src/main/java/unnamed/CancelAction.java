package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to Escape. It disposes the window, which triggers WindowCloseHandler's cleanup.
 */
final class CancelAction extends AbstractAction
{
   private FileInfoWindow window;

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


   @Override
   public final void actionPerformed(ActionEvent e)
   {
      window.dispose();
   }
}
