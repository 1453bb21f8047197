package com.tortaria.logmx.mgr.managers;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Receives the bytes arriving on the serial port of a {@link SerialCommManager} and writes them
 * to the pipe its reader thread reads lines from.
 */
final class SerialDataListener implements SerialPortDataListener {

   private final SerialCommManager manager;

   /** Filler byte dropped from the received data */
   private final byte ignoredByte;

   /**
    * @param manager the manager whose port is listened to
    * @param ignoredByte a filler byte dropped from the received data
    */
   SerialDataListener(SerialCommManager manager, byte ignoredByte) {
      this.manager = manager;
      this.ignoredByte = ignoredByte;
   }

   @Override
   public int getListeningEvents() {
      return SerialPort.LISTENING_EVENT_DATA_RECEIVED;
   }

   @Override
   public void serialEvent(SerialPortEvent event) {
      if (event.getEventType() != SerialPort.LISTENING_EVENT_DATA_RECEIVED) {
         return;
      }
      final byte[] received = event.getReceivedData();
      // Read once, so this call keeps using the same stream even if the field changes while it
      // runs.
      final OutputStream out = manager.pipeOut;
      // Data arriving while the manager is closed, or before the pipe exists, is dropped.
      if (received == null || out == null || !manager.open) {
         return;
      }
      // Only the kept bytes are written: of 3 received bytes, one being the ignored byte, 2 are
      // written.
      int length = 0;
      final byte[] data = new byte[received.length];
      for (byte b : received) {
         if (b != ignoredByte) {
            data[length++] = b;
         }
      }
      try {
         out.write(data, 0, length);
         out.flush();
         // Updated only after a successful write.
         manager.lastModified = System.currentTimeMillis();
      } catch (IOException e) {
         // Write errors after the port was closed are not logged.
         if (manager.open) {
            SerialCommManager.log.warningWithCause("Unable to pass received serial data", e);
         }
      }
   }
}
