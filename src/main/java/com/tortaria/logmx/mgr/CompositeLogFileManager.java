package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.IndexedFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.LogTab;

/** 
 * LogFileManager giving access to several child sources.
 * This class holds the list of its child sources.
 */
public abstract class CompositeLogFileManager extends LogFileManager implements LogFileSource {
    
    protected final List<LogTab> entries = new ArrayList<LogTab>();
    private LogTab currentEntry = null;
    
    @Override
    public final List<LogTab> getEntries() {
        return entries;
    }

    public void setEntries(List<LogTab> newEntries) {
        // A null list is ignored and keeps the current entries; any other list replaces the
        // contents while the same list object is kept.
        if (newEntries != null) {
          entries.clear();
          entries.addAll(newEntries);
        }
    }

    public void addEntry(LogTab entry) {
        if (entry != null)
          entries.add(entry);
    }

    @Override
    public LogTab getEntry(IndexedFilter row) {
        // An index out of range returns null instead of throwing.
        try {
          return entries.get(row.index);
        }
        catch (IndexOutOfBoundsException e) {
          return null;
        }
    }
    
    /** 
     * All parsers used by the child sources of this manager, child
     * containers being searched recursively.
     * 
     * @return a set containing the parsers used by the child sources
     */
    @Override
    public final Set<LogFileParser> getParsers() {
      Set<LogFileParser> parsers = new HashSet<LogFileParser>();
      collectParsers(this, parsers);
      return parsers;
    }
    
  /**
   * Child containers are searched recursively instead of adding their own parser; null children
   * are skipped, and a container that contains itself would recurse without end.
   */
  private final static void collectParsers(LogFileSource root, Set<LogFileParser> parsers) {
    for (final LogTab currentEntry : root.getEntries()) {
      if (currentEntry == null)
        continue;
      
      final LogFileManager currentReader = currentEntry.getManager();
      if (currentReader instanceof LogFileSource)
        collectParsers((LogFileSource) currentReader, parsers);
      else
        parsers.add(currentEntry.getParser());
    }
  }

  /** 
   * Sum of the values given by the readers of the child sources.
   * 
   * @return the added file size of all child sources having a reader
   */
  @Override
  public final long getTotalFileSize() {
      // Adds up reader.getFileSize() over all children, e.g. readers of 10 and 20 give 30.
      long totalSize = 0;
      for (final LogTab currentEntry : entries) {
          if ((currentEntry != null)) {
            final LogFileReader reader = currentEntry.getReader();
            if (reader != null)
              totalSize += reader.getFileSize();
          }
      }
      
      return totalSize;
  }

  @Override
  public final LogTab getCurrentEntry() {
    return currentEntry;
  }
  
  @Override
  public final void setCurrentEntry(LogTab currentEntry) {
    this.currentEntry = currentEntry;
  }


  /**
   * Auto-refresh is supported when there is at least one child source and each child source
   * still open is read by a manager supporting it.
   *
   * @return true if auto-refresh is supported for this manager's child sources
   */
  public boolean supportsAutoRefresh() {
    boolean found = false;
    for (final LogTab currentEntry : entries) {
      if (currentEntry == null)
        continue;
      if (!AutoRefreshHandler.isAutoRefreshSupported(currentEntry.getManager()))
        return false;
      found = true;
    }
    return found;
  }

}
