package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the reload button of the file information window: its content is gathered again.
 */
final class ApplyActionListener implements ActionListener
{
   private final FileInfoWindow window;

   /**
    * The tool bar argument is not used.
    */
   ApplyActionListener(final FileInfoToolBar toolBar, final FileInfoWindow window)
   {
      this.window = window;
   }

   @Override
   public final void actionPerformed(final ActionEvent e)
   {
      // Runs on the event thread, so the window waits until gathering ends.
      window.refreshInfos();
   }
}
