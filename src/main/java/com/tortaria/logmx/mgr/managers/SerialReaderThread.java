package com.tortaria.logmx.mgr.managers;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads the lines received on the serial port of a {@link SerialCommManager} and queues them
 * until the manager reads them. A line arriving while the queue is full is dropped.
 */
final class SerialReaderThread extends Thread {

   private final SerialCommManager manager;

   SerialReaderThread(SerialCommManager manager, String name) {
      super(name);
      this.manager = manager;
      // A daemon thread, so being blocked in readLine does not keep the JVM running.
      setDaemon(true);
   }

   @Override
   public void run() {
      while (manager.open) {
         // Read again on each turn. A null reader ends the thread.
         final BufferedReader reader = manager.reader;
         if (reader == null) {
            break;
         }
         try {
            final String line = reader.readLine();
            // End of stream ends the thread.
            if (line == null) {
               break;
            }
            // offer does not block: when the queue is full, the line is lost.
            if (!manager.lineQueue.offer(line)) {
               SerialCommManager.log.warning("Line queue full, received line dropped");
            }
         } catch (IOException e) {
            // Read errors after the port was closed are not logged.
            if (manager.open) {
               SerialCommManager.log.warningWithCause("Error while reading serial port", e);
            }
            break;
         }
      }
      SerialCommManager.log.info("Serial reader thread terminated");
   }
}
