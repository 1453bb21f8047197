package com.tortaria.logmx.mgr;

/**
 * A manager whose tab shows the entries of several files (child sources), such as a merge or a
 * directory.
 */
public interface MultiFileManager extends LogFileSource {

  /**
   * Updates what is known of the child sources (their size and date).
   */
  public void refresh();

  /**
   * @return true if the entries of the child sources are interlaced by date, false if they are
   *         appended one file after the other
   */
  public boolean isInterlaceMerge();

  /**
   * @return true if this manager reads several files
   */
  public boolean isMultiFile();

  /**
   * Gives each child source a file monitor, so the tab tells when one of its files changes.
   */
  public void enableNotifications();
}
