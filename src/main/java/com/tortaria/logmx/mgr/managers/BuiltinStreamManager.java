package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.CompositeLogFileManager;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.MultiFileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import unnamed.FileChangeNotifier;
import unnamed.LogTab;
import unnamed.TabFileMonitor;

/**
 * Manager of a merge: the tab shows the entries of several files, each one read by its own
 * manager in a child source (a child tab). Merge URLs are "merge://" followed by the URLs of the
 * merged files separated by ';'. Reading goes through the child sources, so the URL-based methods
 * are not supported.
 */
public class BuiltinStreamManager extends CompositeLogFileManager implements MultiFileManager {

   /** Separator of the merged URLs in a merge URL */
   private static final String URL_SEPARATOR = ";";

   /** Prefix of merge URLs */
   private static final String MERGE_PREFIX = "merge://";

   /** Large icon, shown for the merge in the Open wizard */
   public static final Icon icon = getIconFile("gfx_merge32.png");

   /** Small icon */
   public static final Icon mergeIcon = getIconFile("gfx_merge.png");

   /** Whether entries are interlaced by date, else appended file after file */
   private boolean interlaceMerge = true;

   /**
    * Splits a merge URL into the URLs of the merged files. The "merge://" prefix is optional.
    * @param mergeUrl the merge URL
    * @return the URLs of the merged files (a list that can be modified)
    */
   public static List<String> splitMergeUrl(String mergeUrl) {
      // A null URL gives an empty list, never null.
      final List<String> urls = new ArrayList<String>();
      if (mergeUrl == null) {
         return urls;
      }
      String list = mergeUrl.startsWith(MERGE_PREFIX) ? mergeUrl.substring(MERGE_PREFIX.length()) : mergeUrl;
      // Empty parts from doubled or trailing separators ("a;;b;") are dropped. A URL that itself
      // contains ';' is cut at it.
      for (String url : Arrays.asList(list.split(URL_SEPARATOR))) {
         if (url.length() != 0) {
            urls.add(url);
         }
      }
      return urls;
   }

   /**
    * Joins the URLs of the merged files, as they are written after "merge://".
    * @param urls the URLs of the merged files
    * @return the joined URLs
    */
   public static String joinMergeUrls(List<?> urls) {
      // Neither a prefix nor any escaping is added. Splitting the result gives the same URLs back
      // only if none is empty or contains ';'.
      final StringBuilder sb = new StringBuilder();
      for (Object url : urls) {
         if (sb.length() != 0) {
            sb.append(URL_SEPARATOR);
         }
         sb.append(url);
      }
      return sb.toString();
   }

   /**
    * Gives the notifier that watches the source of a child of a merge while it is auto-refreshed:
    * the child's own one, else a new one given to the child.
    * @param entry the child source
    * @return the notifier of the child
    */
   public static FileChangeNotifier createNotifier(LogTab entry) {
      // An existing notifier is reused, so a child never gets two. A new one is stored on the
      // child, so the next call returns that same one.
      FileChangeNotifier notifier = entry.getRefresher();
      if (notifier == null) {
         notifier = new FileChangeNotifier(entry);
         entry.setRefresher(notifier);
      }
      return notifier;
   }

   /**
    * @param interlaceMerge true to interlace the entries by date, false to append them file after
    *        file
    */
   public final void setInterlaceMerge(boolean interlaceMerge) {
      this.interlaceMerge = interlaceMerge;
   }

   @Override
   public final boolean isInterlaceMerge() {
      return interlaceMerge;
   }

   @Override
   public final boolean isMultiFile() {
      return true;
   }

   /**
    * @return the managers of the merged files
    */
   public final List<LogFileManager> getFileManagers() {
      // Children without a manager are left out, so the list can be shorter than entries.
      final List<LogFileManager> managers = new ArrayList<LogFileManager>(entries.size());
      for (LogTab entry : entries) {
         if (entry != null && entry.getManager() != null) {
            managers.add(entry.getManager());
         }
      }
      return managers;
   }

   /**
    * Stops the auto-refresh of the merged files.
    */
   public final void stop() {
      // Children without a handler are skipped. The children themselves stay in the merge.
      for (LogTab entry : entries) {
         if (entry != null) {
            final AutoRefreshHandler handler = entry.getAutoRefreshHandler();
            if (handler != null) {
               handler.stop();
            }
         }
      }
   }

   /**
    * Updates the size and date known of each merged file from its source.
    */
   @Override
   public final void refresh() {
      for (LogTab entry : entries) {
         // Children not yet opened (no manager or no reader) are skipped.
         if (entry == null || entry.getManager() == null || entry.getReader() == null) {
            continue;
         }
         try {
            final LogFileInfo info = entry.getManager().getCurrentFileInfo();
            final LogFileReader reader = entry.getReader();
            reader.setFileSize(info.getFileSize());
            reader.setFileDate(info.getFileDate());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Gives each merged file without one a file monitor, so the merge tab tells when one of its
    * files changes.
    */
   @Override
   public final void enableNotifications() {
      for (LogTab entry : entries) {
         // Existing monitors are kept, so calling this again adds no second monitor to a child.
         if (entry != null && entry.getFileMonitor() == null) {
            entry.setFileMonitor(new TabFileMonitor(entry));
         }
      }
   }

   @Override
   public String getName() {
      return "Merge manager";
   }

   @Override
   public String getProtocolName() {
      return "merge";
   }

   /**
    * @return "merge://" followed by the URLs of the merged files
    */
   @Override
   public String getCurrentURL() {
      final List<String> urls = new ArrayList<String>(entries.size());
      for (LogTab entry : entries) {
         if (entry != null && entry.getManager() != null) {
            urls.add(entry.getManager().getCurrentURL());
         }
      }
      return MERGE_PREFIX + joinMergeUrls(urls);
   }

   @Override
   public Icon getFileTypeIcon() {
      return mergeIcon;
   }

   @Override
   public Icon getFileTypeIcon32x32() {
      return icon;
   }

   @Override
   public ManagerSpecVersion getSpecificationVersion() {
      return ManagerSpecVersion.V1_2;
   }

   /**
    * Releases the resources of the managers of the merged files.
    */
   @Override
   public void releaseResources(boolean all) {
      // The all flag is passed on unchanged to each child's manager.
      for (LogFileManager manager : getFileManagers()) {
         manager.releaseResources(all);
      }
   }

   /**
    * Deletes the current merged file.
    */
   @Override
   public boolean deleteFile() {
      // Only the child currently shown is deleted, not every merged file. This returns false when
      // there is no such child or it has no manager.
      final LogTab current = getCurrentEntry();
      if (current == null || current.getManager() == null) {
         return false;
      }
      return current.getManager().deleteFile();
   }

   /**
    * Flushes the current merged file.
    */
   @Override
   public boolean flushFile() {
      // As for deleteFile(), only the current child is flushed.
      final LogTab current = getCurrentEntry();
      if (current == null || current.getManager() == null) {
         return false;
      }
      return current.getManager().flushFile();
   }

   @Override
   public boolean supportFileFlush() {
      // Returns true whatever the current child's manager supports; flushFile() then returns that
      // manager's own result.
      return true;
   }

   @Override
   public boolean supportFileDelete() {
      return true;
   }

   @Override
   public boolean supportRandomAccess() {
      return false;
   }

   @Override
   public boolean supportHeaderReading() {
      return false;
   }

   /**
    * @return the latest modification date of the merged files
    */
   @Override
   public long getCurrentFileLastModifDate() {
      // Starts at 0, the "unknown" date, so an empty merge gives 0. Example: children dated 1000
      // and 2500 give 2500.
      long date = 0;
      for (LogTab entry : entries) {
         if (entry != null && entry.getReader() != null) {
            date = Math.max(date, entry.getReader().getFileDate());
         }
      }
      return date;
   }

   /**
    * @return the added size of the merged files
    */
   @Override
   public long getCurrentFileSize() {
      return getTotalFileSize();
   }

   @Override
   public void init(LogURL url, String currentURL) throws Exception {
      // A merge is built from its child sources, never from a URL. This and the reading methods
      // below therefore always throw.
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public LogURL getTemplateLogURL() {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public String getURLPattern() {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public String readLine() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public LogFileInfo prepareForReading() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public byte[] readFileHeader(int headerSize) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinStreamManager");
   }

   @Override
   public long getCurrentOffset() {
      // 0: the offsets belong to the children's managers.
      return 0;
   }
}
