package com.tortaria.logmx.mgr.managers;

/**
 * Keeps the connections of an {@link FTPFileManager} alive while it is connected, so that the
 * server does not close them between two reads: a {@link KeepAliveThread} sends a NOOP on them
 * regularly. A new handler is activated on each connection, and deactivated before the manager
 * reconnects or closes its connections.
 */
final class ReconnectHandler {

   /** The manager whose connections are kept alive */
   final FTPFileManager manager;

   /** Set when the handler is deactivated: the keep-alive thread then ends */
   volatile boolean stopped = false;

   private KeepAliveThread thread = null;

   ReconnectHandler(FTPFileManager manager) {
      this.manager = manager;
   }

   /**
    * Starts the keep-alive thread.
    */
   final synchronized void activate() {
      // At most one thread is started, and a handler that was deactivated never starts another. A
      // new handler is needed then.
      if (this.thread == null && !this.stopped) {
         this.thread = new KeepAliveThread(this, "LogMX_FTPKeepAlive", this.manager);
         // A daemon thread does not keep the JVM running on exit.
         this.thread.setDaemon(true);
         this.thread.start();
      }
   }

   /**
    * Stops the keep-alive thread.
    */
   final synchronized void deactivate() {
      // stopped is set before the interrupt, so the thread sees the flag when it wakes. The field
      // is volatile because the thread reads it without this lock.
      this.stopped = true;
      if (this.thread != null) {
         this.thread.interrupt();
         this.thread = null;
      }
   }
}
