package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the close button of the file information window: disposing it runs the clean-up of
 * WindowCloseHandler.
 */
final class CloseActionListener implements ActionListener
{
   private final FileInfoWindow window;

   /**
    * The tool bar argument is not used.
    */
   CloseActionListener(final FileInfoToolBar toolBar, final FileInfoWindow window)
   {
      this.window = window;
   }

   @Override
   public final void actionPerformed(final ActionEvent e)
   {
      // Disposing rather than hiding frees the window resources and fires the windowClosed event.
      window.dispose();
   }
}
