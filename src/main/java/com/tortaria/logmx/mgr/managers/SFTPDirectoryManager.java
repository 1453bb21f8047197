package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.LogURLTemplate;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Lists and merges the files of a directory on an SSH server, read through an
 * {@link SFTPFileManager}.
 */
public class SFTPDirectoryManager extends DirectoryManager {

   /**
    * This is the SFTP file pattern with protocol "sftp-dir" and a Directory parameter, followed by
    * optional directory options.
    */
   private static final String urlPattern = SFTPFileManager.buildUrlPattern("sftp-dir", "Directory")
         + "[?f={File name filter}][?i={Interlace merge}][?a={Auto-refresh}][?r={Recursive file search}]"
         + "[?t={File recency filter (in min.)}]";

   private static final Icon fileTypeIcon = getIconFile("gfx_sftp_dir.png");
   public static final Icon fileTypeIcon32x32 = getIconFile("gfx_sftp_dir32.png");

   /** Parameters of the connection, copied from the directory URL to the file URLs */
   private static final String[] CONNECTION_PARAMETERS = { "Login", "Host", "Port", "UserSubstit.", "NewUser",
         "NeedPasswd", "SimuLogin", "JumpHost" };

   private LogURL fileTemplateLogURL = null;
   private String fileUrlPattern = null;

   @Override
   public String getName() {
      return "SFTP directory manager";
   }

   @Override
   public String getProtocolName() {
      return "sftp-dir";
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
      // templateURL belongs to this instance and is built on first use.
      if (this.templateURL == null) {
         this.templateURL = SFTPFileManager.buildTemplateLogURL(new LogURLParameter("Directory", LogURLParameterType.FILEPATH));
         addDirectoryParameters();
      }
      return this.templateURL;
   }

   @Override
   public String getURLPattern() {
      return urlPattern;
   }

   /**
    * @return the URL of the file, for the SFTP file manager
    */
   @Override
   public String formatEntryName(FileEntry entry) {
      // The file template and pattern are taken once from an SFTPFileManager and reused for every
      // entry.
      if (this.fileTemplateLogURL == null) {
         final SFTPFileManager fileManager = new SFTPFileManager();
         this.fileTemplateLogURL = fileManager.getTemplateLogURL();
         this.fileUrlPattern = fileManager.getURLPattern();
      }
      // Each entry works on its own clone, so the shared template keeps no values.
      final LogURL fileURL = (LogURL) this.fileTemplateLogURL.clone();
      for (String name : CONNECTION_PARAMETERS) {
         final LogURLParameter param = this.url.getParameter(name);
         // A parameter absent from the directory URL keeps the template's value.
         if (param != null) {
            fileURL.getParameter(name).setValue(param.getValue());
         }
      }
      final String dir = stripSlashes(this.directory);
      // With the stripped directory "var/log" and entry path "a/b.log", File is "var/log/a/b.log".
      // An empty directory gives the entry path alone.
      fileURL.getParameter("File").setValue((dir.length() == 0 ? "" : dir + '/') + entry.getPath());
      return LogURLTemplate.buildUrl(this.fileUrlPattern, fileURL);
   }

   /**
    * Connects with an SFTP file manager, which then lists the files.
    */
   @Override
   public final void loadFiles() throws Exception {
      // The lister is created once and reused on later loads.
      if (this.lister == null) {
         this.lister = new SFTPFileManager();
      }
      // The directory URL is cloned and given a File parameter holding "/" plus the directory, so
      // the SFTP file manager can be initialised from it.
      final LogURL fileURL = (LogURL) this.url.clone();
      final LogURLParameter fileParam = new LogURLParameter("File", LogURLParameterType.FILEPATH);
      fileParam.setValue('/' + stripSlashes(this.directory));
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
      // this.lister is set only by loadFiles(). The directory is passed with a single leading '/'.
      return this.lister.listFiles2('/' + stripSlashes(dir), recursive, fileNamePattern);
   }
}
