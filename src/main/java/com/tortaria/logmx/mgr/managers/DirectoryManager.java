/*
 * Base for managers that open a whole directory of log files as one multi-file source. init reads
 * the directory and filter settings from the LogURL, filling in defaults and adding missing
 * parameters to it. getFilteredEntries lists files through listFiles2, implemented by a subclass,
 * then keeps only non-directories that pass the name glob and the recency limit. Entry, parser,
 * refresh and size calls are forwarded to a BuiltinStreamManager set with setDelegate, which must
 * happen before those calls since most forwarders use it without a null check. Line-level reading
 * is unsupported, so readLine, readFileHeader and readLineAtOffset throw.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.MultiFileManager;
import com.tortaria.logmx.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogTab;

/**
 * Base manager class used to manage a directory of files.
 *
 */
public abstract class DirectoryManager extends LogFileManager implements DirectoryLister, MultiFileManager {

   // Splits a URL into its directory path (group 1) and its file name filter (group 2)
   private static Pattern PATH_PATTERN = Pattern.compile("^(?:[^:]+://)?(.*?)(?:\\?f=(.*?))?(?:\\?i=.*?)?(?:\\?a=.*?)?(?:\\?r=.*?)?(?:\\?t=.*?)?$");

   // Template URL
   LogURL templateURL = null;

   // Manager to which entry-related calls are delegated
   private BuiltinStreamManager delegate = null;

   // Lister in charge of listing the files of the directory
   DirectoryLister lister = null;

   // Current URL
   String currentURL = null;

   // Current connection URL
   LogURL url = null;

   /**
    * Taken from the required Directory parameter in init; getFilteredEntries lists from here.
    */
   String directory = null;
   private String fileNameFilter = null;
   /**
    * Age limit in minutes; 0 turns the recency filter off.
    */
   private int recencyMinutes = 0;
   boolean recursive = false;
   private boolean interlaceMerge = false;
   private boolean autoRefresh = false;

   /**
    * Compiled from fileNameFilter in init; getFilteredEntries matches it against the file name, or
    * the path when recursive.
    */
   private Pattern fileNamePattern = null;

   @Override
   public void init(LogURL logURL, String currentURL) throws Exception {
      // Set from the argument first and replaced at the end of init by the URL rebuilt from
      // getURLPattern, so a failure part way through leaves the caller's display URL in place.
      this.currentURL = currentURL;
      this.url = logURL;
 
      // Extract parameters
      LogURLParameter dirParam = logURL.getParameter("Directory");
      // The directory is the only required parameter; every other setting gets a default below.
      if (dirParam == null) {
         throw new Exception("No directory specified for DirectoryManager");
      }
      this.directory = (String)dirParam.getValue();

      LogURLParameter nameFilterParam = logURL.getParameter("File name filter");
      // A missing name filter is created and added to logURL itself, so the caller's URL gains the
      // parameter; a null value becomes *.
      if (nameFilterParam == null) {
         nameFilterParam = new LogURLParameter("File name filter", LogURLParameterType.STRING);
         logURL.addParameter(nameFilterParam);
      }
      if (nameFilterParam.getValue() == null) {
         nameFilterParam.setValue("*");
      }
      this.fileNameFilter = (String)nameFilterParam.getValue();
      this.fileNamePattern = FileUtils.toGlobPattern(this.fileNameFilter);

      LogURLParameter recencyFilterParam = logURL.getParameter("File recency filter (in min.)");
      // Recency is handled the same way and defaults to 0; the stored value must be an Integer for
      // the cast below.
      if (recencyFilterParam == null) {
         recencyFilterParam = new LogURLParameter("File recency filter (in min.)", LogURLParameterType.INTEGER);
         logURL.addParameter(recencyFilterParam);
      }
      if (recencyFilterParam.getValue() == null) {
         recencyFilterParam.setValue(0);
      }
      this.recencyMinutes = (Integer)recencyFilterParam.getValue();
      
      // The three boolean flags are read but never added to logURL; an absent or null value falls
      // back to false for recursive, true for interlace merge and false for auto-refresh, the same
      // defaults addDirectoryParameters offers.
      LogURLParameter recursiveParam = logURL.getParameter("Recursive file search");
      if (recursiveParam != null && recursiveParam.getValue() != null) {
         this.recursive = (Boolean)recursiveParam.getValue();
      }
      else {
         this.recursive = false;
      }
      
      LogURLParameter interlaceMergeParam = logURL.getParameter("Interlace merge");
      if (interlaceMergeParam != null && interlaceMergeParam.getValue() != null) {
         this.interlaceMerge = (Boolean)interlaceMergeParam.getValue();
      }
      else {
         this.interlaceMerge = true;
      }

      LogURLParameter autoRefreshParam = logURL.getParameter("Auto-refresh");
      if (autoRefreshParam != null && autoRefreshParam.getValue() != null) {
         this.autoRefresh = (Boolean)autoRefreshParam.getValue();
      }
      else {
         this.autoRefresh = false;
      }

      // Compute current URL from the URL pattern
      this.currentURL = LogURLTemplate.buildUrl(this.getURLPattern(), logURL);
   }

   /**
    * Add directory-specific (generic) parameters to the current template URL.
    */
   public final void addDirectoryParameters() {
      // Does nothing until a subclass has created templateURL. Each parameter is flagged
      // setUsedForConnection(false), and its default matches the fallback init applies.
      if (this.templateURL != null) {
         LogURLParameter nameFilterParam = new LogURLParameter("File name filter", LogURLParameterType.STRING, "*", true);
         nameFilterParam.setTooltip("<HTML>Filter describing file <B>names</B> to include (e.g. <FONT color=\"#3DB39E\"><B>*.log</B></FONT>)</HTML>");
         nameFilterParam.setUsedForConnection(false);
         this.templateURL.addParameter(nameFilterParam);
         
         LogURLParameter recencyFilterParam = new LogURLParameter("File recency filter (in min.)", LogURLParameterType.INTEGER, 0, true);
         recencyFilterParam.setTooltip("Include files only if they have been modified in the last <X> minutes (0 means no date filtering)");
         recencyFilterParam.setUsedForConnection(false);
         this.templateURL.addParameter(recencyFilterParam);
         
         LogURLParameter recursiveParam = new LogURLParameter("Recursive file search", LogURLParameterType.BOOLEAN, Boolean.FALSE, true);
         recursiveParam.setTooltip("Search for files in sub-directories recursively");
         recursiveParam.setUsedForConnection(false);
         this.templateURL.addParameter(recursiveParam);

         LogURLParameter interlaceMergeParam = new LogURLParameter("Interlace merge", LogURLParameterType.BOOLEAN, Boolean.TRUE, true);
         interlaceMergeParam.setTooltip("Interlace log entries by date during merge");
         interlaceMergeParam.setUsedForConnection(false);
         this.templateURL.addParameter(interlaceMergeParam);
         
         LogURLParameter autoRefreshParam = new LogURLParameter("Auto-refresh", LogURLParameterType.BOOLEAN, Boolean.FALSE, true);
         autoRefreshParam.setTooltip("Enable Auto-refresh when directory is loaded");
         autoRefreshParam.setUsedForConnection(false);
         this.templateURL.addParameter(autoRefreshParam);
      }
   }

   @Override
   public void releaseResources(boolean all) {
      // The release after each read pass (true) keeps the delegate and the lister; the release
      // on close (false) stops the delegate and drops the lister.
      if (!all) {
         if (this.delegate != null) {
            this.delegate.stop();
            this.delegate.releaseResources(all);
         }
         if (this.lister != null) {
            this.lister.releaseResources(all);
            this.lister = null;
         }
      }
   }

   @Override
   public LogFileInfo prepareForReading() throws Exception {
      return new LogFileInfo(0, 0);
   }

   @Override
   public String getCurrentURL() {
      return this.currentURL;
   }

   public abstract String formatEntryName(FileEntry entry);

   /**
    * Directories are absolute on the server: "var/log/", "/var/log" and "var/log" give "var/log".
    */
   static String stripSlashes(String dir) {
      // Null gives an empty string; only leading and trailing runs of slashes are removed, so
      // inner ones such as var//log stay.
      return dir == null ? "" : dir.replaceAll("^/+", "").replaceAll("/+$", "");
   }

   /**
    * This and the forwarders below use the delegate without a null check, so setDelegate must have
    * been called first.
    */
   public final void addEntry(LogTab e) {
      this.delegate.addEntry(e);
   }
   
   @Override
   public final LogTab getEntry(IndexedFilter filter) {
      return this.delegate.getEntry(filter);
   }

   @Override
   public final List<LogTab> getEntries() {
      return this.delegate.getEntries();
   }

   @Override
   public final void refresh() {
      this.delegate.refresh();
   }

   @Override
   public final Set<LogFileParser> getParsers() {
      return this.delegate.getParsers();
   }

   @Override
   public final boolean isInterlaceMerge() {
      return interlaceMerge;
   }
   
   @Override
   public final boolean isMultiFile() {
      return true;
   }

   @Override
   public final void enableNotifications() {
      this.delegate.enableNotifications();
   }

   @Override
   public final long getTotalFileSize() {
      return this.delegate.getTotalFileSize();
   }

   @Override
   public final LogTab getCurrentEntry() {
      return this.delegate.getCurrentEntry();
   }

   @Override
   public final void setCurrentEntry(LogTab logEntry) {
      this.delegate.setCurrentEntry(logEntry);
   }

   @Override
   public ManagerSpecVersion getSpecificationVersion() {
      return ManagerSpecVersion.V1_2;
   }

   public static String normalizeUrl(final String path) {
      if (path == null) {
         return "";
      }
      else {
         Matcher m = PATH_PATTERN.matcher(path);
         if (m.matches()) {
            String glob = m.group(2);
            if (glob == null) {
               glob = "*";
            }
            String dir = m.group(1);
            if (dir == null) {
               return "N/A";
            }

            dir = FileUtils.stripTrailingSeparators(dir);

            dir = FileUtils.displayName(dir);
            return dir + '/' + glob;
         }
         else {
            // Reached only when the pattern fails to match, for instance when the path holds a
            // line break, which the regex dot does not match.
            return FileUtils.stripTrailingSeparators(path);
         }
      }
   }

   public final void setDelegate(BuiltinStreamManager delegate) {
      this.delegate = delegate;
   }

   @Override
   public boolean deleteFile() {
      // Without a delegate nothing can be deleted and false is returned; flushFile below behaves
      // the same way.
      if (this.delegate == null) {
         return false;
      }
      return this.delegate.deleteFile();
   }

   @Override
   public boolean flushFile() {
      if (this.delegate == null) {
         return false;
      }
      return this.delegate.flushFile();
   }

   @Override
   public boolean supportFileFlush() {
      return true;
   }

   @Override
   public boolean supportFileDelete() {
      return true;
   }

   @Override
   public String readLine() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for DirectoryManager");
   }

   @Override
   public byte[] readFileHeader(int headerSize) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for DirectoryManager");
   }

   /**
    * There is no single current file at the directory level, so fixed values are returned for
    * date, size and offset.
    */
   @Override
   public long getCurrentFileLastModifDate() {
      return 0;
   }

   @Override
   public long getCurrentFileSize() {
      return -1;
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for DirectoryManager");
   }

   @Override
   public long getCurrentOffset() {
      return 0;
   }

   @Override
   public boolean supportRandomAccess() {
      return false;
   }

   @Override
   public boolean supportHeaderReading() {
      return false;
   }

   public final String getDirectory() {
      return directory;
   }

   public final boolean isAutoRefresh() {
      return autoRefresh;
   }

   public final List<FileEntry> getFilteredEntries() throws Exception {
      // The pattern goes to listFiles2 and is checked again below, so the result is filtered
      // whatever the lister does with it.
      List<FileEntry> entries = listFiles2(directory, recursive, fileNamePattern);
      List<FileEntry> filtered = new ArrayList<FileEntry>(entries.size());

      // Apply recency filter
      long threshold = recencyMinutes == 0 ? 0 : System.currentTimeMillis() - recencyMinutes * 1000L * 60;
      
      // threshold is the oldest allowed modification time: with recencyMinutes 15 it is now minus
      // 15 * 60 * 1000 = 900,000 ms. The 1000L literal keeps the product in long arithmetic so
      // large minute counts cannot overflow int.
      for (FileEntry entry : entries) {
         // Directories are never returned, even in recursive mode.
         if (!entry.isDirectory()) {
            // When recursive, the entry's path with separators turned into / is matched, so a glob
            // can test folder names; otherwise only the file name is tested.
            String name = recursive ? entry.getPath().replace(File.separatorChar, '/') : entry.getFileName();
            if (fileNamePattern == null || (fileNamePattern != null && fileNamePattern.matcher(name).matches())) {
               // Entries with no modified date pass the recency filter; a file modified exactly at
               // the threshold is kept, since only strictly older ones are skipped.
               if (recencyMinutes != 0 && entry.getModifiedDate() != null) {
                  if (entry.getModifiedDate().getTime() < threshold) {
                     // Ignore older files
                     continue;
                  }
               }
               filtered.add(entry);
            }
         }
      }
      return filtered;
   }

}
