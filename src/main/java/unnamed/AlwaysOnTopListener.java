package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Handles the "always on top" toggle of the file information window. The choice is kept in the
 * options.
 */
final class AlwaysOnTopListener implements ItemListener
{
   private final FileInfoWindow window;

   /**
    * The tool bar argument is not used.
    */
   AlwaysOnTopListener(final FileInfoToolBar toolBar, final FileInfoWindow window)
   {
      this.window = window;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e)
   {
      // The button state is read, not the event, so the option and the window always follow the
      // button.
      final boolean onTop = window.onTopButton.isSelected();
      // Stored in the options so the choice outlives this window.
      AppOptions.fileInfosSettings.alwaysOnTop = onTop;
      window.setAlwaysOnTop(onTop);
   }
}
