/*
 * Window listener that closes the window. If the window is attached when closed, it first turns
 * off AppOptions.showMemStatusPanel and refreshes the options menu's memory-status text.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseListener extends WindowAdapter {
   private LogViewFrame window;

   MainWindowCloseListener(LogViewFrame window) {
      this.window = window;
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      if(this.window.isAttached()) {
         AppOptions.showMemStatusPanel = false;
         MainFrame.getInstance().getOptionsMenu().updateMemStatusText();
      }

      this.window.closeWindow();
   }
}
