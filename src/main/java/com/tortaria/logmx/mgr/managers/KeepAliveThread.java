/*
 * Keeps an FTP session alive: until its ReconnectHandler is stopped, it sends a NOOP every 20
 * seconds on the manager's client, and on the stats client if one exists. It holds the manager's
 * READ_MUTEX while doing so, so NOOPs never interleave with other code holding that lock.
 */
package com.tortaria.logmx.mgr.managers;

import org.apache.commons.net.ftp.FTPConnectionClosedException;

final class KeepAliveThread extends Thread {

   private ReconnectHandler owner;
   
   KeepAliveThread(ReconnectHandler poolConnection, String threadGroupName, FTPFileManager owner) {
      super(threadGroupName);
      this.owner = poolConnection;
   }

   @Override
   public final void run() {
      while (!this.owner.stopped) {
         synchronized (this.owner.manager.READ_MUTEX) {
            try {
               ((FTPFileManager) this.owner.manager).client.sendNoOp();
               if (this.owner.manager.statsClient != null) {
                  this.owner.manager.statsClient.sendNoOp();
               }
            } catch (FTPConnectionClosedException e) {
               // A closed connection ends the thread; other errors only log a warning and the loop
               // continues.
               return;
            } catch (Exception e) {
               System.err.println("Warning: error in Keep-alive thread: " + e);
            }
         }
         try {
            sleep(20 * 1000);
         } catch (Exception e) {
            // Ignore
         }
      }
   }
}
