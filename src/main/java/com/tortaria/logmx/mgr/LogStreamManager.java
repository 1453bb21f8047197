package com.tortaria.logmx.mgr;

/**
 * Base class of the managers reading a live stream (data pushed to this program, such as a
 * socket or a serial port): there is no file to seek, flush, delete or read the header of, and
 * lines are read as they arrive.
 */
public abstract class LogStreamManager extends LogFileManager {

  /**
   * Tells whether {@link #readLine()} returns at once (null when no line is pending) or blocks
   * until a line arrives.
   *
   * @param hasReadTimeout true if reads must not block
   */
  public abstract void setHasReadTimeout(boolean hasReadTimeout);

  /**
   * @return true: the data source is a live stream
   */
  @Override
  public boolean isLiveStream() {
    return true;
  }

  @Override
  public boolean supportFileFlush() {
    return false;
  }

  @Override
  public boolean supportFileDelete() {
    return false;
  }

  @Override
  public boolean supportRandomAccess() {
    return false;
  }

  @Override
  public boolean supportHeaderReading() {
    return false;
  }

  @Override
  public boolean flushFile() {
    return false;
  }

  @Override
  public boolean deleteFile() {
    return false;
  }

  /**
   * @return -1: a stream has no size
   */
  @Override
  public long getCurrentFileSize() {
    return -1;
  }

  @Override
  public byte[] readFileHeader(int arg) throws Exception {
    // Callers are expected to check supportHeaderReading() first, which is false for every stream.
    throw new UnsupportedOperationException("Unsupported feature for a live stream");
  }

  /**
   * A stream has no offsets: the next line received is returned, whatever the offset.
   */
  @Override
  public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
    // The offset is ignored. With reads that do not block, readLine() can return null, and that
    // null is passed on when no line is pending.
    return new AutoRefreshLineInfo(readLine(), false);
  }

  /**
   * @return 0: a stream has no offsets
   */
  @Override
  public long getCurrentOffset() {
    // Any offset saved from here is meaningless, since readLineAtOffset() ignores it.
    return 0;
  }
}
