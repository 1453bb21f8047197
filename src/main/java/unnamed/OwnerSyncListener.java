package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Handles the "link with the active tab" toggle of the file information window: once linked, the
 * window follows the tab selected in the main window. The choice is kept in the options.
 */
final class OwnerSyncListener implements ItemListener
{
   private final FileInfoWindow window;

   /**
    * The tool bar argument is not used.
    */
   OwnerSyncListener(final FileInfoToolBar toolBar, final FileInfoWindow window)
   {
      this.window = window;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e)
   {
      // Read from the button rather than the event, so the stored choice always matches the
      // button.
      final boolean linked = window.linkButton.isSelected();
      AppOptions.fileInfosSettings.linkedToTab = linked;
      // The linked flag and the tab change are made together under the window's lock.
      synchronized (window.lock)
      {
         window.linkedToTab = linked;
         // Linking shows the active tab at once.
         if (linked && MainFrame.getInstance().getCurrentTab() != window.tab)
         {
            window.setTab(MainFrame.getInstance().getCurrentTab());
         }
      }
   }
}
