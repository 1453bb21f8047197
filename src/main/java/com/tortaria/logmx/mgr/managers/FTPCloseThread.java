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

   /**
    * The abort flag is set before the abort call, so readers can tell an abort from a real
    * transfer failure. The reader is closed and cleared before both FTP clients are disconnected.
    */
   @Override
   public final void run() {
      // Interrupt transfer
      if (this.manager.ftpClient != null) {
         // Stop keep-alive thread
         if (this.manager.connection != null) {
            // Stopped first so it does not send NOOPs on a connection being torn down.
            this.manager.connection.stopKeepAliveThread();
         }
         // Stop transfer
         try {
            this.manager.aborted = true;
            this.manager.ftpClient.abort();
         } catch (Exception e) {
            // Ignore
         }
      }
      // Close stream
      if (this.manager.reader != null) {
         try {
            this.manager.reader.close();
         } catch (IOException e1) {
            e1.printStackTrace();
         }
         this.manager.reader = null;
      }
      this.manager.disconnect(this.manager.ftpClient);
      this.manager.disconnect(this.manager.secondaryFtpClient);
   }
}
