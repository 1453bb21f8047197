/*
 * Thread that runs garbage collection and finalization away from the caller. It then repaints the
 * panel, restores the owner's default cursor, clears the alert flag and recomputes the memory
 * status, so the display reflects memory after collection.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

final class MemoryCleanupThread extends Thread {
   private GcThreadStarter window;

   MemoryCleanupThread(GcThreadStarter window, String threadName) {
      super(threadName);
      this.window = window;
   }

   @Override
   public final void run() {
      Runtime.getRuntime().gc();
      Runtime.getRuntime().runFinalization();
      this.window.panel.repaint();
      this.window.panel.owner.setCursor(GuiHelper.defaultCursor);
      this.window.panel.alertShown = false;
      this.window.panel.updateMemoryStatus();
   }
}
