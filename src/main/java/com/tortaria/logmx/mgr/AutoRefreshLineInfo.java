package com.tortaria.logmx.mgr;

/**
 * A line read at a given offset by {@link LogFileManager#readLineAtOffset(long)}.
 */
public class AutoRefreshLineInfo {

  /** The line read, without its line terminator; null at the end of the file */
  public final String lineText;

  /**
   * True if the line was ended by the end of the file rather than by a line terminator: such a
   * line may still be being written.
   */
  public final boolean endOfFileReached;

  /**
   * @param lineText the line read, null at the end of the file
   * @param endOfFileReached true if the line was ended by the end of the file
   */
  public AutoRefreshLineInfo(String lineText, boolean endOfFileReached) {
    // Check lineText for null first: the flag alone doesn't tell whether a line was read.
    this.lineText = lineText;
    this.endOfFileReached = endOfFileReached;
  }
}
