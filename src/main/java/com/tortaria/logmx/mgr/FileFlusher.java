package com.tortaria.logmx.mgr;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Empties ("flushes") local files.
 */
public final class FileFlusher {

  private FileFlusher() {
  }

  /**
   * Truncates the given file to zero bytes, keeping the file itself (so a program still writing
   * to it goes on writing to the same file).
   *
   * @param file the file to empty
   * @return true if the file has been emptied
   */
  public static boolean flush(File file) {
    // isFile() is false for a missing path and for a directory, so neither is created nor touched.
    if (!file.isFile()) {
      return false;
    }
    try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
      raf.setLength(0);
      return true;
    } catch (IOException e) {
      // An I/O failure is printed to standard error and reported as false; the file may then be
      // left as it was.
      e.printStackTrace();
      return false;
    }
  }
}
