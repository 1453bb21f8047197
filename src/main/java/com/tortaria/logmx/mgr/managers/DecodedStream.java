package com.tortaria.logmx.mgr.managers;

import java.io.InputStream;

/**
 * Data container storing the {@link InputStream} containing decoded data.
 *
 */
public class DecodedStream {

   /**
    * Stream to read from, which may be the original source when nothing was decoded.
    */
   public final InputStream stream;

   /**
    * Format that was decoded, or null if the stream was passed through.
    */
   public final String format;

   public DecodedStream(InputStream stream, String format) {
      super();
      this.stream = stream;
      this.format = format;
   }

}
