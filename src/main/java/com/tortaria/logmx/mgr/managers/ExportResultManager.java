/*
 * Stands for exported results under the export protocol, supplying only a display name, the
 * protocol name and a shared icon. Every connection and reading entry point throws
 * UnsupportedOperationException, and every capability query reports false, so callers cannot open
 * it like an ordinary file source. Delete and flush fail quietly by returning false, and the date
 * and size getters return fixed values.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.CompositeLogFileManager;
import com.tortaria.logmx.mgr.ExportResultHandler;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.ManagerSpecVersion;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.UiUtils;

/**
 * Manager for exported results.
 *
 */
public class ExportResultManager extends CompositeLogFileManager implements ExportResultHandler {

   private String dir = null;

   /**
    * Loaded once when the class initializes and shared by all instances; the path comes from
    * UiUtils.resolvePicsPath.
    */
   private static Icon FILE_TYPE_ICON = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_result_file.png"));

   @Override
   public String getName() {
      return "File export manager";
   }

   @Override
   public void init(LogURL url, String currentURL) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public String getProtocolName() {
      return "export";
   }

   @Override
   public String getCurrentURL() {
      // No URL exists for an export result, so null is returned and callers must handle it.
      return null;
   }

   @Override
   public Icon getFileTypeIcon() {
      return FILE_TYPE_ICON;
   }

   @Override
   public ManagerSpecVersion getSpecificationVersion() {
      return ManagerSpecVersion.V1_2;
   }

   @Override
   public LogURL getTemplateLogURL() {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public String getURLPattern() {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public String readLine() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public LogFileInfo prepareForReading() throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   /**
    * Delete and flush are refused by returning false rather than throwing, in line with
    * supportFileDelete and supportFileFlush.
    */
   @Override
   public boolean deleteFile() {
      return false;
   }

   @Override
   public boolean flushFile() {
      return false;
   }

   /**
    * There is no backing file, so fixed values are returned: 0 for the date and -1 for the size.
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
   public byte[] readFileHeader(int headerSize) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   /**
    * Unlike the date and size getters, the offset getter throws.
    */
   @Override
   public long getCurrentOffset() {
      throw new UnsupportedOperationException("Unsupported feature for ExportResultManager");
   }

   @Override
   public void releaseResources(boolean all) {
      // Nothing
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

}
