package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.CompositeLogFileManager;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.MultiFileManager;

import javax.swing.Icon;

import unnamed.LogTab;
import unnamed.TabFileMonitor;

/**
 * Manager of a search result tab: its entries were found in other tabs, whose sources are kept
 * as child sources. Nothing is read through this manager.
 */
public class BuiltinWrapperManager extends CompositeLogFileManager implements MultiFileManager {

   private static final Icon FILE_TYPE_ICON = getIconFile("gfx_search_result.png");

   /** Name of the searched tab ("*" for all tabs) */
   private String title = null;

   /** Searched text */
   private String query = null;

   /** Description of the searched entries */
   private String scope = null;

   /** Whether the search was made in all the tabs of the session */
   private boolean sessionScope = false;

   /**
    * Describes the search whose result this manager holds.
    * @param title the name of the searched tab ("*" for all tabs)
    * @param query the searched text
    * @param scope the description of the searched entries
    * @param sessionScope whether the search was made in all the tabs of the session
    */
   public final void configure(String title, String query, String scope, boolean sessionScope) {
      // No check is made. A value left null shows as "null" in getSearchDescription().
      this.title = title;
      this.query = query;
      this.scope = scope;
      this.sessionScope = sessionScope;
   }

   /**
    * @return a description of the search, for the status bar
    */
   public final String getSearchDescription() {
      // Example: "error", "selected entries", "app.log", false gives "\"error\" in selected
      // entries of \"app.log\"". With sessionScope true, the title is not used.
      return "\"" + query + "\" in " + scope + (sessionScope ? " of all tabs" : " of \"" + title + "\"");
   }

   @Override
   public String getName() {
      return "Search result manager";
   }

   @Override
   public String getProtocolName() {
      return "search";
   }

   /**
    * @return the name of the searched tab
    */
   @Override
   public String getCurrentURL() {
      // This is the searched tab's name, not a URL, and it is null until configure() is called.
      return title;
   }

   @Override
   public Icon getFileTypeIcon() {
      return FILE_TYPE_ICON;
   }

   @Override
   public ManagerSpecVersion getSpecificationVersion() {
      return ManagerSpecVersion.V1_2;
   }

   /**
    * The entries are copies: there is nothing to update.
    */
   @Override
   public final void refresh() {
   }

   /**
    * Entries are listed in the order they were found.
    */
   @Override
   public final boolean isInterlaceMerge() {
      // False: the entries keep their search order and are never interlaced by date.
      return false;
   }

   @Override
   public final boolean isMultiFile() {
      return true;
   }

   /**
    * Gives each searched source without one a file monitor.
    */
   @Override
   public final void enableNotifications() {
      for (LogTab entry : entries) {
         // Existing monitors are kept, so calling this again adds no second monitor to a source.
         if (entry != null && entry.getFileMonitor() == null) {
            entry.setFileMonitor(new TabFileMonitor(entry));
         }
      }
   }

   @Override
   public void releaseResources(boolean all) {
      // Nothing: the searched tabs own their sources
   }

   @Override
   public boolean deleteFile() {
      // The files belong to the searched tabs, so nothing is deleted or flushed from here. The
      // support methods below return false to match.
      return false;
   }

   @Override
   public boolean flushFile() {
      return false;
   }

   @Override
   public boolean supportFileDelete() {
      return false;
   }

   @Override
   public boolean supportFileFlush() {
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
   public long getCurrentFileLastModifDate() {
      // 0 and -1 below are the "unknown" values of LogFileInfo.
      return 0;
   }

   @Override
   public long getCurrentFileSize() {
      return -1;
   }

   @Override
   public void init(LogURL url, String currentURL) throws Exception {
      // Nothing is read through this manager, so the URL-based and reading methods always throw.
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public LogURL getTemplateLogURL() {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public String getURLPattern() {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public String readLine() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public LogFileInfo prepareForReading() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public byte[] readFileHeader(int headerSize) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for BuiltinWrapperManager");
   }

   @Override
   public long getCurrentOffset() {
      return 0;
   }
}
