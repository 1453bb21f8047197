/*
 * Worker thread that loads one path into a log tab, choosing between a merge, a directory open or
 * a plain load. A plain load either sets the tab up for tail-style auto refresh or applies the
 * result as a normal load, and it always ends with owner.endLoad. After any branch, threads
 * waiting on MainFrame.lock are woken and the optional callback receives the resulting tab. Errors
 * in each branch are logged or handed to the owner rather than thrown.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.TailListener;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;

final class FileLoadThread extends Thread {
   private LogTab tab;
   private String path;
   private ItemMetadata options;
   private boolean append;
   private FileCallback callback;
   private MainFrame owner;

   FileLoadThread(MainFrame owner, String threadName, LogTab tab, String path, ItemMetadata options, boolean append, FileCallback callback) {
      super(threadName);
      this.owner = owner;
      this.tab = tab;
      this.path = path;
      this.options = options;
      this.append = append;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         // Starts as the given tab, so on failure the callback and error handlers still receive a
         // tab rather than null.
         LogTab loadedTab = this.tab;
         // Merge URLs are split into their parts and combined either interlaced or appended,
         // according to AppOptions.interlacedMerge.
         if(ManagerRegistry.matchesProtocol(this.path, "merge")) {
            try {
               FileMerger merger = new FileMerger();
               String mergePath = this.path;
               LogTab targetTab = this.tab;
               ItemMetadata mergeOptions = this.options;
               loadedTab = merger.merge(BuiltinStreamManager.splitMergeUrl(mergePath), AppOptions.interlacedMerge?MergeType.MERGE_TYPE_INTERLACED:MergeType.MERGE_TYPE_APPEND, false, targetTab, mergeOptions);
            } catch (Exception mergeError) {
               MainFrame.log.severeWithCause("Caught Exception while loading:", mergeError);
            }
         } else if(ManagerRegistry.isDirectoryUrl(this.path)) {
            try {
               loadedTab = FileOpener.openFile(this.path, this.tab, this.options);
            } catch (Exception openError) {
               MainFrame.log.severeWithCause("Caught Exception while loading:", openError);
            }
         } else {
            try {
               // Auto-refresh path: the tab gets a TailListener, is prepared for refreshing, gets
               // listeners attached, is marked as watching and has tail reloading switched on, all
               // before finishLoad. The append flag is only used in the non-refresh path.
               if(this.options.autoRefresh) {
                  (loadedTab = this.owner.loadIntoTab(this.path, this.tab, this.options)).addListener(new TailListener());
                  ItemMetadata tailOptions = this.options;
                  LogTab tailTab = loadedTab;
                  AutoRefreshHandler.prepare(loadedTab, tailOptions);
                  MainFrame.getInstance().attachListeners(tailTab, true);
                  tailTab.setWatching(true);
                  // A null refreshSpeed falls back to ReaderSettings.MEDIUM; its bytes value is
                  // passed to the controller.
                  ReaderSettings settings = tailOptions.refreshSpeed == null?ReaderSettings.MEDIUM:tailOptions.refreshSpeed;
                  MainFrame.getInstance().getController().setAutoReloadTail(tailTab, true, settings.bytes);

                  this.owner.finishLoad(loadedTab, this.options);
               } else {
                  loadedTab = this.owner.loadIntoTab(this.path, this.tab, this.options);
                  this.owner.applyLoadResult(loadedTab, this.append);
                  this.owner.finishLoad(loadedTab, this.options);
               }
            } catch (Throwable error) {
               this.owner.handleLoadError(error, loadedTab);
            } finally {
               // Runs whether the load succeeded or failed.
               this.owner.endLoad(loadedTab);
            }
         }

         // Wakes every thread waiting on MainFrame.lock once the load attempt is over, whatever
         // its outcome.
         synchronized(MainFrame.lock) {
            MainFrame.lock.notifyAll();
         }

         // The callback is optional; it receives the merged, opened or loaded tab, or the original
         // tab when the step that would replace it failed.
         if(this.callback != null) {
            this.callback.handleFile(loadedTab);
         }

      } catch (Exception exception) {
         MainFrame.log.severeWithCause("Caught Exception while loading:", exception);
      }
   }
}
