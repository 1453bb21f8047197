/*
 * Reacts when a FileInfoWindow has been closed by stopping auto-refresh, dropping its tab and
 * unregistering it from tab-bar events, all under the window's lock.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter
{
   private FileInfoWindow window;

   /**
    * Constructor.
    *
    * @param parent The parent Window.
    */
   WindowCloseHandler(final FileInfoWindow parent)
   {
      super();
      window = parent;
   }


   @Override
   public final void windowClosed(WindowEvent e)
   {
      synchronized (window.lock)
      {
         // Clearing the flag makes AutoRefreshThread leave its loop.
         window.autoRefreshing = false;
         window.tab = null;
         MainFrame.getInstance().getTabBar().removeTabListener(window);
      }
   }
}
