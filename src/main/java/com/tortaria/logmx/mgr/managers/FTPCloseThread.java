/*
 * Tears down an FTPFileManager's connection on its own thread: it stops the reconnect handler's
 * keep-alive, flags the manager as aborted and aborts the running transfer, closes the line
 * reader, then disconnects both the main and the stats client. Errors from the abort are ignored
 * so the rest of the cleanup still runs.
 */
package com.tortaria.logmx.mgr.managers;

import java.io.IOException;

/**
 * Thread closing the FTP resources of a manager.
 */
final class FTPCloseThread extends Thread {

   private FTPFileManager manager;
   
   FTPCloseThread(FTPFileManager manager, String threadGroupName) {
      super(threadGroupName);
      this.manager = manager;
   }

   @Override
   public final void run() {
      // Interrupt transfer
      if (this.manager.client != null) {
         // Stop keep-alive thread
         if (this.manager.reconnectHandler != null) {
            this.manager.reconnectHandler.deactivate();
         }
         // Stop transfer
         try {
            this.manager.aborted = true;
            this.manager.client.abort();
         } catch (Exception e) {
            // Ignore
         }
      }
      // Close stream
      if (this.manager.lineReader != null) {
         try {
            this.manager.lineReader.close();
         } catch (IOException e1) {
            e1.printStackTrace();
         }
         // Cleared so the same reader is not closed a second time.
         this.manager.lineReader = null;
      }
      FTPFileManager.disconnectQuietly(this.manager.client);
      FTPFileManager.disconnectQuietly(this.manager.statsClient);
   }
}
