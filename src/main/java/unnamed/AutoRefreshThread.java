/*
 * Polls the window's autoRefreshing flag and calls refreshInfos about every 1.4 seconds until the
 * flag is cleared.
 */
package unnamed;

final class AutoRefreshThread extends Thread
{
   private FileInfoWindow window;

   AutoRefreshThread(final FileInfoWindow parent,
                     final String name)
   {
      super(name);
      this.window = parent;
   }


   @Override
   public final void run()
   {
      // The flag is checked before each pass, so the loop ends at the first check after it is
      // cleared.
      while (window.autoRefreshing)
      {
         window.refreshInfos();

         try
         {
            sleep(1400);
         }
         catch (InterruptedException ex)
         {
         }
      }
   }
}
