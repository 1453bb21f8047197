package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Handles the auto-refresh toggle of the file information window.
 */
final class WordWrapListener implements ItemListener
{
   private final FileInfoWindow window;

   /**
    * The tool bar argument is not used.
    */
   WordWrapListener(final FileInfoToolBar toolBar, final FileInfoWindow window)
   {
      this.window = window;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e)
   {
      // Reads the button, not the event, so both SELECTED and DESELECTED events act on what is
      // shown.
      final boolean enabled = window.autoRefreshButton.isSelected();
      // Only a change starts or stops the refresh thread, so two threads never run at once.
      if (enabled != window.autoRefreshing)
      {
         window.setAutoRefreshing(enabled);
      }
   }
}
