package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogURLTemplate;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Lists and merges the files of a directory of an SMB share, read through an
 * {@link SMBFileManager}.
 */
public class SMBDirectoryManager extends DirectoryManager {

   /**
    * In Java source "Domain\\Login" names the parameter Domain\Login.
    */
   private static final String urlPattern = "smb-dir://{Domain\\Login}@{Host}/{ShareName}/{Directory}"
         + "[?f={File name filter}][?i={Interlace merge}][?a={Auto-refresh}][?r={Recursive file search}]"
         + "[?t={File recency filter (in min.)}]";

   private static final Icon fileTypeIcon = getIconFile("gfx_smb_dir.png");
   public static final Icon fileTypeIcon32x32 = getIconFile("gfx_smb_dir32.png");

   /** Template and pattern of the URLs of the files */
   private LogURL fileTemplateLogURL = null;
   private String fileUrlPattern = null;

   @Override
   public String getName() {
      return "SMB directory manager";
   }

   @Override
   public String getProtocolName() {
      return "smb-dir";
   }

   @Override
   public Icon getFileTypeIcon() {
      return fileTypeIcon;
   }

   @Override
   public Icon getFileTypeIcon32x32() {
      return fileTypeIcon32x32;
   }

   @Override
   public LogURL getTemplateLogURL() {
      // Built once per instance: the SMB file template with "Directory" as the path, plus the
      // directory parameters.
      if (this.templateURL == null) {
         this.templateURL = SMBFileManager.buildTemplateLogURL(new LogURLParameter("Directory", LogURLParameterType.FILEPATH));
         addDirectoryParameters();
      }
      return this.templateURL;
   }

   @Override
   public String getURLPattern() {
      return urlPattern;
   }

   /**
    * @return the URL of the file, for the SMB file manager
    */
   @Override
   public String formatEntryName(FileEntry entry) {
      // The file template and pattern are taken once from a file manager built only for that.
      if (this.fileTemplateLogURL == null) {
         final SMBFileManager fileManager = new SMBFileManager();
         this.fileTemplateLogURL = fileManager.getTemplateLogURL();
         this.fileUrlPattern = fileManager.getURLPattern();
      }
      // Cloned so that filling one entry's values leaves the shared template unchanged.
      final LogURL fileURL = (LogURL) this.fileTemplateLogURL.clone();
      fileURL.getParameter("Domain\\Login").setValue(this.url.getParameter("Domain\\Login").getValue());
      fileURL.getParameter("Host").setValue(this.url.getParameter("Host").getValue());
      fileURL.getParameter("ShareName").setValue(this.url.getParameter("ShareName").getValue());
      // The entry path, relative to the listed directory, is joined to it with '/'.
      fileURL.getParameter("File").setValue(stripSlashes(this.directory) + '/' + entry.getPath());
      return LogURLTemplate.buildUrl(this.fileUrlPattern, fileURL);
   }

   /**
    * Connects (asks for the password) with an SMB file manager, which then lists the files.
    */
   @Override
   public final void loadFiles() throws Exception {
      // The lister is created once and initialized again on each load.
      if (this.lister == null) {
         this.lister = new SMBFileManager();
      }
      // Cloned so that adding the "File" parameter does not alter this manager's URL.
      final LogURL fileURL = (LogURL) this.url.clone();
      final LogURLParameter fileParam = new LogURLParameter("File", LogURLParameterType.FILEPATH);
      fileParam.setValue(stripSlashes(this.directory));
      fileURL.addParameter(fileParam);
      this.lister.init(fileURL, this.currentURL);
      this.lister.loadFiles();
   }

   @Override
   public final boolean isLoaded() {
      return false;
   }

   /**
    * Requires loadFiles() to have run first.
    */
   @Override
   public final List<FileEntry> listFiles2(String dir, boolean recursive, Pattern fileNamePattern) throws Exception {
      // Fails if loadFiles has not set the lister.
      final List<FileEntry> files = this.lister.listFiles2(stripSlashes(dir), recursive, fileNamePattern);
      // The lister asked the password: it is saved (if the user asked for it) once it could list
      AutoRefreshHandler.closeManager((LogFileManager) this.lister);
      return files;
   }
}
