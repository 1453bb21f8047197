package com.tortaria.logmx.mgr;

/**
 * Size and last modification date of the file read by a {@link LogFileManager}.
 *
 * @see LogFileManager#prepareForReading()
 * @see LogFileManager#getCurrentFileInfo()
 */
public class LogFileInfo {

  /** File size in bytes, -1 if unknown */
  private final long fileSize;

  /** Last modification date (milliseconds since 1970), 0 if unknown */
  private final long fileDate;

  /**
   * @param fileSize the file size in bytes, -1 if unknown
   * @param fileDate the last modification date in milliseconds, 0 if unknown
   */
  public LogFileInfo(long fileSize, long fileDate) {
    // No check is made here: readers must test for -1 and 0 before using the size or the date.
    this.fileSize = fileSize;
    this.fileDate = fileDate;
  }

  /**
   * @return the file size in bytes, -1 if unknown
   */
  public long getFileSize() {
    return fileSize;
  }

  /**
   * @return the last modification date in milliseconds, 0 if unknown
   */
  public long getFileDate() {
    return fileDate;
  }
}
