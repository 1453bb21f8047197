package com.tortaria.logmx.mgr.managers;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Icon;

import unnamed.JumpHost;
import unnamed.LineReader;
import unnamed.SftpConnection;
import unnamed.SudoMode;
import unnamed.SudoOptions;

/**
 * LogFileManager for files on an SSH server, read over SFTP. The file can be read as another user
 * ("sudo" user substitution, the remote "sftp-server" being run through sudo), and the connection
 * can go through a jump host.
 */
public class SFTPFileManager extends LogFileManager implements DirectoryLister {

   private String login = null;
   private String host = null;
   private int port = 22;
   private String filePath = null;
   private String currentUrl = null;
   private SudoOptions sudoOptions = null;
   private JumpHost jumpHost = null;

   private SftpConnection connection = null;
   private ChannelSftp channel = null;
   private InputStream stream = null;
   private LineReader reader = null;
   /**
    * -1 means no reader is positioned. It differs from any offset asked for, so the next
    * readLineAtOffset reopens the file.
    */
   private long offset = -1;

   /**
    * Shared by all instances and built on first use by getTemplateLogURL.
    */
   private static LogURL templateUrl = null;

   private static final Icon fileTypeIcon = getIconFile("gfx_sftp_file.png");
   public static final Icon fileTypeIcon32x32 = getIconFile("gfx_sftp_file32.png");

   @Override
   public String getName() {
      return "SFTP file manager";
   }

   @Override
   public String getProtocolName() {
      return "sftp";
   }

   /**
    * Builds the template URL of the SFTP managers.
    * @param pathParameter the parameter holding the path (file or directory)
    * @return the template
    */
   static LogURL buildTemplateLogURL(LogURLParameter pathParameter) {
      final LogURL u = new LogURL();
      u.addParameter(new LogURLParameter("Login", LogURLParameterType.LOGIN));
      u.addParameter(new LogURLParameter("Host", LogURLParameterType.HOST));
      u.addParameter(new LogURLParameter("Port", LogURLParameterType.INTEGER, 22, true));
      u.addParameter(pathParameter);
      // hidden and defaults are matched by index, so both arrays must keep the same length and
      // order.
      final String[] hidden = { "UserSubstit.", "NewUser", "JumpHost" };
      final Object[] defaults = { "n", "", null };
      for (int i = 0; i < hidden.length; i++) {
         final LogURLParameter p = new LogURLParameter(hidden[i], LogURLParameterType.STRING, defaults[i], true);
         p.setShouldBeDisplayAsGeneric(false);
         u.addParameter(p);
      }
      for (String name : new String[] { "NeedPasswd", "SimuLogin" }) {
         final LogURLParameter p = new LogURLParameter(name, LogURLParameterType.BOOLEAN, Boolean.FALSE, true);
         p.setShouldBeDisplayAsGeneric(false);
         u.addParameter(p);
      }
      return u;
   }

   /**
    * Pattern of the connection part of the SFTP URLs, the path parameter being named as given.
    */
   static String buildUrlPattern(String protocol, String pathParameter) {
      return protocol + "://{Login}@{Host}[:{Port}]/{" + pathParameter + "}"
            + "[?u={UserSubstit.}][?n={NewUser}][?p={NeedPasswd}][?l={SimuLogin}][?j={JumpHost}]";
   }

   @Override
   public LogURL getTemplateLogURL() {
      if (templateUrl == null) {
         templateUrl = buildTemplateLogURL(new LogURLParameter("File", LogURLParameterType.FILEPATH));
      }
      return templateUrl;
   }

   @Override
   public String getURLPattern() {
      return buildUrlPattern(getProtocolName(), "File");
   }

   /**
    * Reads the user substitution ("sudo") settings of a URL: "UserSubstit." is "n" for none, "s"
    * for "sudo -u" and "ss" for "sudo su".
    *
    * @param logURL the URL
    * @param options the settings to fill
    */
   public static void readUserSubstitution(LogURL logURL, SudoOptions options) {
      final LogURLParameter mode = logURL.getParameter("UserSubstit.");
      final LogURLParameter user = logURL.getParameter("NewUser");
      final LogURLParameter needPasswd = logURL.getParameter("NeedPasswd");
      final LogURLParameter simuLogin = logURL.getParameter("SimuLogin");
      // A missing "UserSubstit." parameter, or any value other than "s" or "ss", gives
      // SudoMode.NONE.
      final Object m = mode == null ? null : mode.getValue();
      if ("s".equals(m)) {
         options.mode = SudoMode.USER;
      } else if ("ss".equals(m)) {
         options.mode = SudoMode.SU;
      } else {
         options.mode = SudoMode.NONE;
      }
      // A missing or null "NewUser" leaves the user null instead of an empty string.
      options.user = user == null || user.getValue() == null ? null : user.getValue().toString();
      options.promptPassword = needPasswd != null && Boolean.TRUE.equals(needPasswd.getValue());
      options.loginShell = simuLogin != null && Boolean.TRUE.equals(simuLogin.getValue());
   }

   /**
    * @param url an SFTP URL
    * @return the name to show for it (the file name)
    */
   public static String getDisplayName(String url) {
      return FileUtils.displayName(url);
   }

   @Override
   public void init(LogURL logURL, String url) throws Exception {
      this.login = logURL.getParameter("Login").getValue().toString();
      this.host = logURL.getParameter("Host").getValue().toString();
      final LogURLParameter portParam = logURL.getParameter("Port");
      // A missing port falls back to 22. A present value must be an Integer, or the cast fails.
      this.port = portParam == null || portParam.getValue() == null ? 22 : (Integer) portParam.getValue();
      this.filePath = logURL.getParameter("File").getValue().toString();
      // The path is made absolute, so "var/log/a.log" becomes "/var/log/a.log". getShortFilename
      // relies on the '/' being there.
      if (!this.filePath.startsWith("/")) {
         this.filePath = "/" + this.filePath;
      }
      this.sudoOptions = new SudoOptions();
      readUserSubstitution(logURL, this.sudoOptions);
      this.jumpHost = JumpHost.parse(logURL);
      this.currentUrl = url;
   }

   /**
    * Connects to the server and opens the SFTP channel, if not done yet.
    */
   public final void openConnection() throws Exception {
      // The channel is reused only while it is still connected. A dropped channel gets a new
      // connection.
      if (this.channel != null && this.channel.isConnected()) {
         return;
      }
      this.connection = new SftpConnection(this.login, this.host, this.port, this.sudoOptions, this.jumpHost);
      this.connection.connect();
      this.channel = this.connection.getChannel();
   }

   /**
    * @param path a path on the server
    * @return true if a file or directory exists at this path
    */
   public final boolean fileExists(String path) throws Exception {
      try {
         // Requires openConnection to have run, since the channel is used directly. Errors other
         // than "no such file", such as a denied access, are rethrown.
         this.channel.stat(path);
         return true;
      } catch (SftpException e) {
         if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
            return false;
         }
         throw e;
      }
   }

   @Override
   public LogFileInfo prepareForReading() throws Exception {
      openConnection();
      // The file info is read before the file is opened at offset 0.
      final LogFileInfo info = getCurrentFileInfo();
      openAtOffset(0);
      return info;
   }

   private void openAtOffset(long aOffset) throws Exception {
      // Also entered from readLineAtOffset and readFileHeader, which already hold READ_MUTEX. Java
      // monitors are reentrant.
      synchronized (READ_MUTEX) {
         closeReader();
         final String format = getCompressFormatFromFileName(this.filePath);
         // A compressed file is read from its beginning, the offset being skipped once decompressed
         final long fromOffset = format == null ? aOffset : 0;
         InputStream in;
         try {
            in = this.channel.get(this.filePath, null, fromOffset);
         } catch (SftpException e) {
            throw new Exception("Unable to open file \"" + this.filePath + "\" on \"" + this.host + "\": " + e.getMessage(), e);
         }
         in = getDecompressedStream(in, format);
         // Only a compressed file read from a non-zero offset gets here. The skip counts bytes of
         // the decompressed data.
         if (aOffset != fromOffset) {
            in.skip(aOffset);
         }
         this.stream = in;
         // The reader counts offsets from aOffset, so getOffset returns positions in the file
         // rather than in this stream.
         this.reader = new LineReader(new InputStreamReader(in, getEncoding()), 32768, aOffset);
         this.offset = aOffset;
      }
   }

   /**
    * Close errors are ignored. reader and stream are cleared together, so stream is null whenever
    * reader is.
    */
   private void closeReader() {
      if (this.reader != null) {
         try {
            this.reader.close();
         } catch (IOException e) {
            // Ignore
         }
         this.reader = null;
         this.stream = null;
      }
   }

   @Override
   public String readLine() throws Exception {
      // Requires prepareForReading to have opened the reader.
      return this.reader.readLine();
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long aOffset) throws Exception {
      synchronized (READ_MUTEX) {
         // Reopens when there is no reader, or when the offset asked for is not where the last
         // line ended. Offset 0 always reopens, so a read from the start sees the file from its
         // beginning.
         if (this.reader == null || this.offset != aOffset || this.offset == 0) {
            openAtOffset(aOffset);
         }
         final String line = this.reader.readLine();
         // Records where this line ended, so a call with that value continues without reopening.
         this.offset = this.reader.getOffset();
         return new AutoRefreshLineInfo(line, this.reader.getLineState());
      }
   }

   @Override
   public long getCurrentOffset() {
      return this.offset;
   }

   @Override
   public LogFileInfo getCurrentFileInfo() throws Exception {
      synchronized (READ_MUTEX) {
         openConnection();
         try {
            final SftpATTRS attrs = this.channel.stat(this.filePath);
            // SFTP gives the modification time in seconds; 12 s becomes 12000 ms.
            return new LogFileInfo(attrs.getSize(), attrs.getMTime() * 1000L);
         } catch (SftpException e) {
            if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
               // A missing file gives size -1 and date 0 instead of an error.
               return new LogFileInfo(-1, 0);
            }
            throw e;
         }
      }
   }

   @Override
   public long getCurrentFileLastModifDate() throws Exception {
      return getCurrentFileInfo().getFileDate();
   }

   @Override
   public long getCurrentFileSize() throws Exception {
      return getCurrentFileInfo().getFileSize();
   }

   @Override
   public byte[] readFileHeader(int maxBytes) throws Exception {
      synchronized (READ_MUTEX) {
         openConnection();
         openAtOffset(0);
         if (maxBytes < 0) {
            // A negative maxBytes reads the whole file. A missing file reports size -1, which
            // Math.max turns into an empty buffer.
            maxBytes = (int) getCurrentFileSize();
         }
         final byte[] buffer = new byte[Math.max(0, maxBytes)];
         int total = 0;
         int n;
         // read may return fewer bytes than asked, so the loop goes on until the buffer is full or
         // the stream ends.
         while (total < buffer.length && (n = this.stream.read(buffer, total, buffer.length - total)) > 0) {
            total += n;
         }
         // The stream was consumed: the next read opens it again
         closeReader();
         // -1 makes the next readLineAtOffset reopen the file.
         this.offset = -1;
         // A short file gives a trimmed copy: with maxBytes 100 and a 40-byte file, 40 bytes are
         // returned.
         if (total == buffer.length) {
            return buffer;
         }
         final byte[] result = new byte[total];
         System.arraycopy(buffer, 0, result, 0, total);
         return result;
      }
   }

   @Override
   public String getCurrentURL() {
      return this.currentUrl;
   }

   @Override
   public String getShortFilename() {
      // Keeps the part after the last '/', so "/var/log/a.log" gives "a.log".
      return this.filePath == null ? null : this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
   }

   /**
    * In auto-refresh mode the connection is kept; otherwise it is closed.
    */
   @Override
   public void releaseResources(boolean autoRefreshMode) {
      synchronized (READ_MUTEX) {
         closeReader();
         this.offset = -1;
         // In auto-refresh mode the connection stays open for the next refresh. Otherwise
         // openConnection builds a new one later.
         if (!autoRefreshMode && this.connection != null) {
            this.connection.disconnect();
            this.connection = null;
            this.channel = null;
         }
      }
   }

   @Override
   public boolean deleteFile() {
      synchronized (READ_MUTEX) {
         try {
            // The reader is closed before the file is removed.
            closeReader();
            this.channel.rm(this.filePath);
            return true;
         } catch (SftpException e) {
            throw new RuntimeException("SFTP delete failed for file \"" + this.filePath + "\": " + e.getMessage(), e);
         }
      }
   }

   @Override
   public boolean flushFile() {
      synchronized (READ_MUTEX) {
         try {
            closeReader();
            // Truncates the file by uploading empty content over it. -1 makes the next read start
            // again from the beginning.
            this.channel.put(new ByteArrayInputStream(new byte[0]), this.filePath, ChannelSftp.OVERWRITE);
            this.offset = -1;
            return true;
         } catch (SftpException e) {
            throw new RuntimeException("SFTP flush failed for file \"" + this.filePath + "\": " + e.getMessage(), e);
         }
      }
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
   public boolean supportRandomAccess() {
      return true;
   }

   @Override
   public boolean supportHeaderReading() {
      return true;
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
   public ManagerSpecVersion getSpecificationVersion() {
      return ManagerSpecVersion.V1_2;
   }

   /**
    * Connects, for listing.
    */
   @Override
   public final void loadFiles() throws Exception {
      openConnection();
   }

   @Override
   public final boolean isLoaded() {
      return false;
   }

   @Override
   public final List<FileEntry> listFiles2(String dir, boolean recursive, Pattern includePattern) throws Exception {
      final List<FileEntry> result = new ArrayList<FileEntry>();
      synchronized (READ_MUTEX) {
         // A null or empty directory lists the root.
         collectEntries(dir == null || dir.length() == 0 ? "/" : dir, recursive, result, "", includePattern);
      }
      return result;
   }

   private void collectEntries(String dir, boolean recursive, List<FileEntry> result, String namePrefix,
         Pattern includePattern) throws Exception {
      final Vector<ChannelSftp.LsEntry> entries = this.channel.ls(dir);
      for (ChannelSftp.LsEntry entry : entries) {
         final String name = entry.getFilename();
         // "." is always skipped. ".." is kept only in the top level of a non-root listing, where
         // namePrefix is empty.
         if (name.equals(".") || (name.equals("..") && (dir.equals("/") || namePrefix.length() != 0))) {
            continue;
         }
         final SftpATTRS attrs = entry.getAttrs();
         boolean isDir = attrs.isDir();
         // A link is resolved with stat to learn whether its target is a directory. A broken or
         // unreadable target counts as a file.
         if (attrs.isLink()) {
            try {
               isDir = this.channel.stat(dir + '/' + name).isDir();
            } catch (SftpException e) {
               isDir = false;
            }
         }
         final long mtime = attrs.getMTime() * 1000L;
         // Names are relative to the listed directory, e.g. "sub/a.log" for a file of its
         // subdirectory "sub".
         result.add(new FileEntry(namePrefix + name, isDir, attrs.getSize(), new Date(mtime)));
         // ".." is listed but never descended into, or the walk would climb back up.
         if (isDir && recursive && !name.equals("..")) {
            final String prefix = namePrefix + name + '/';
            if (FileUtils.matchesPartially(prefix, includePattern)) {
               collectEntries(dir + '/' + name, true, result, prefix, includePattern);
            }
         }
      }
   }
}
