/*
 * Reads one log file from an SSH server by running the remote "scp -p -f" command over a JSch exec
 * channel, for servers that offer no SFTP. init stores the URL parameters, and prepareForReading
 * then connects, reads the SCP header for the date and size, and wraps the remaining bytes in a
 * ContentStream under a line reader. readLine pulls lines from that reader until it returns null.
 * releaseResources tears down the reader, the channel and the session in that order. The file is
 * read once from its start, so offsets, header reading, flush and delete are all refused.
 */
package com.tortaria.logmx.mgr.managers;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.Session;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.ProxySettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.Icon;

import unnamed.ManagerProtocolEntry;
import unnamed.PrivateKeyHelper;
import unnamed.SftpLoginException;
import unnamed.SshUserInfo;
import unnamed.SystemProxyInfo;

/**
 * LogFileManager fetching a file from an SSH server with SCP (the remote "scp -f" command), for
 * servers without SFTP. The file is read once from its beginning: no random access.
 */
public class SCPFileManager extends LogFileManager {

   private String login = null;
   private String host = null;
   private int port = 22;
   private String filePath = null;
   private String currentUrl = null;

   private Session session = null;
   private ChannelExec channel = null;
   private BufferedReader reader = null;
   /**
    * Stays -1 until prepareForReading has read the "C" header line, and the date stays 0 until a
    * "T" line has been seen.
    */
   private long fileSize = -1;
   private long fileDate = 0;

   /**
    * Built lazily by getTemplateLogURL and shared by every instance; init looks its parameters up
    * by these same names.
    */
   private static LogURL templateUrl = null;

   private static final Icon fileTypeIcon = getIconFile("gfx_scp_file.png");
   public static final Icon fileTypeIcon32x32 = getIconFile("gfx_scp_file32.png");

   @Override
   public String getName() {
      return "SCP file manager";
   }

   @Override
   public String getProtocolName() {
      return "scp";
   }

   @Override
   public LogURL getTemplateLogURL() {
      if (templateUrl == null) {
         templateUrl = new LogURL();
         templateUrl.addParameter(new LogURLParameter("Login", LogURLParameterType.LOGIN));
         templateUrl.addParameter(new LogURLParameter("Host", LogURLParameterType.HOST));
         templateUrl.addParameter(new LogURLParameter("Port", LogURLParameterType.INTEGER, 22, true));
         templateUrl.addParameter(new LogURLParameter("File", LogURLParameterType.FILEPATH));
      }
      return templateUrl;
   }

   @Override
   public String getURLPattern() {
      return "scp://{Login}@{Host}[:{Port}]/{File}";
   }

   @Override
   public void init(LogURL logURL, String url) throws Exception {
      this.login = logURL.getParameter("Login").getValue().toString();
      this.host = logURL.getParameter("Host").getValue().toString();
      final LogURLParameter portParam = logURL.getParameter("Port");
      // An absent Port parameter, or one with no value, falls back to 22.
      this.port = portParam == null || portParam.getValue() == null ? 22 : (Integer) portParam.getValue();
      this.filePath = logURL.getParameter("File").getValue().toString();
      // Paths are made absolute, so "var/log/app.log" becomes "/var/log/app.log"; getShortFilename
      // relies on the slash this adds.
      if (!this.filePath.startsWith("/")) {
         this.filePath = "/" + this.filePath;
      }
      this.currentUrl = url;
   }

   /**
    * Opens the SSH session, with the private key of the user account if any.
    */
   private void connect() throws Exception {
      final JSch jsch = new JSch();
      jsch.setKnownHosts("~/.ssh/known_hosts");
      // The account found for this login, host and protocol supplies the key file; the password
      // and passphrase are asked through SshUserInfo.
      final ManagerProtocolEntry account = LogFileEntry.findAccount(this.login, this.host, getProtocolName());
      final boolean hasPrivateKey = account != null && account.getKeyFile() != null;
      if (hasPrivateKey) {
         jsch.addIdentity(account.getKeyFile());
      }
      final SshUserInfo userInfo = new SshUserInfo(this.host, this.login, getProtocolName(), getClass());
      this.session = jsch.getSession(this.login, this.host, this.port);
      final Properties config = new Properties();
      // With "ask", JSch passes an unknown or changed host key to the user info's promptYesNo, so
      // the user decides in a dialog.
      config.setProperty("StrictHostKeyChecking", "ask");
      config.setProperty("PreferredAuthentications", PrivateKeyHelper.buildAuthMethods(hasPrivateKey));
      config.setProperty("MaxAuthTries", "2");
      this.session.setConfig(config);
      this.session.setUserInfo(userInfo);
      // The option is in seconds and JSch wants milliseconds, so a value of 30 gives 30000.
      this.session.setTimeout(AppOptions.cxTimeout * 1000);
      final ProxySettings ps = SystemProxyInfo.getProxySettings(this.host, getProtocolName(), getClass());
      if (ps.useProxy()) {
         final ProxyHTTP proxy = new ProxyHTTP(ps.getHost(), ps.getPort());
         if (ps.useLogin()) {
            proxy.setUserPasswd(ps.getLogin(), new String(LogFileEntry.decryptPassword(ps.getPasswd())));
         }
         this.session.setProxy(proxy);
      }
      try {
         this.session.connect();
      } catch (Exception e) {
         // String.valueOf turns a null message into "null", so the contains test below never fails
         // on a null; only an "auth fail" message becomes a login exception.
         final String message = String.valueOf(e.getMessage()).toLowerCase();
         if (message.contains("auth fail")) {
            throw new SftpLoginException("Invalid login/password to connect to host \"" + this.host + "\" as \""
                  + this.login + "\".", e);
         }
         throw new Exception("Unable to connect to host \"" + this.host + "\" on port " + this.port + ":\n" + e.getMessage(), e);
      }
      // Runs only after a successful connect, so a password the user typed is saved only once it
      // has worked.
      userInfo.saveCredentials();
   }

   /**
    * Reads the status byte of the remote scp: 0 for OK, else an error whose message follows.
    */
   private static void checkAck(InputStream in) throws IOException {
      // The status is one byte: 0 is OK, -1 means the stream ended, and any other value is
      // followed by an error text up to a newline.
      final int b = in.read();
      if (b == 0) {
         return;
      }
      if (b == -1) {
         throw new IOException("SCP: connection closed by the server");
      }
      throw new IOException("SCP: " + readLine(in));
   }

   /**
    * Reads bytes as single chars up to '\n' or the end of the stream, and drops the newline.
    */
   private static String readLine(InputStream in) throws IOException {
      final StringBuilder sb = new StringBuilder();
      int c;
      while ((c = in.read()) != -1 && c != '\n') {
         sb.append((char) c);
      }
      return sb.toString();
   }

   /**
    * Starts the remote "scp -p -f" and reads the file header: its modification time and size; the
    * content of the file follows.
    */
   @Override
   public LogFileInfo prepareForReading() throws Exception {
      connect();
      this.channel = (ChannelExec) this.session.openChannel("exec");
      // The path is wrapped in single quotes for the remote shell, and each quote inside it
      // becomes '\'' so that "/a'b" is sent as '/a'\''b'.
      this.channel.setCommand("scp -p -f '" + this.filePath.replace("'", "'\\''") + "'");
      final OutputStream out = this.channel.getOutputStream();
      final InputStream in = this.channel.getInputStream();
      this.channel.connect();
      // This first 0 byte tells the remote scp we are ready, and it answers with the header lines.
      out.write(0);
      out.flush();
      while (true) {
         final int type = in.read();
         // A "T" line arrives only because of -p; its first field is seconds, so "1500 0 1500 0"
         // gives a date of 1500000 ms.
         if (type == 'T') {
            // "T<mtime> 0 <atime> 0"
            this.fileDate = Long.parseLong(readLine(in).split(" ")[0]) * 1000L;
         } else if (type == 'C') {
            // "C<mode> <size> <name>"
            this.fileSize = Long.parseLong(readLine(in).split(" ")[1]);
            // Acknowledges the "C" header so the remote starts sending content, then leaves the
            // loop at once; falling through to the ack below would send a second 0.
            out.write(0);
            out.flush();
            break;
         } else if (type == 1 || type == 2) {
            throw new IOException("Unable to fetch file \"" + this.filePath + "\": " + readLine(in));
         } else {
            // This also covers -1, when the stream ends before any header arrives.
            throw new IOException("Unable to fetch file \"" + this.filePath + "\": unexpected SCP reply");
         }
         out.write(0);
         out.flush();
      }
      // The content is cut at the announced size so the final status byte after it is never read
      // as log text; any decompression is done by getDecompressedStream with the file path.
      final InputStream content = getDecompressedStream(this.filePath, new ContentStream(in, this.fileSize));
      this.reader = new BufferedReader(new InputStreamReader(content, getEncoding()));
      return new LogFileInfo(this.fileSize, this.fileDate);
   }

   /**
    * The content of the file in the SCP stream: the given number of bytes.
    */
   private static final class ContentStream extends InputStream {
      private final InputStream in;
      /**
       * Counts down from the size in the header; once it reaches zero, both reads report end of
       * stream.
       */
      private long remaining;

      ContentStream(InputStream in, long size) {
         this.in = in;
         this.remaining = size;
      }

      @Override
      public int read() throws IOException {
         if (this.remaining <= 0) {
            return -1;
         }
         final int b = this.in.read();
         if (b >= 0) {
            this.remaining--;
         }
         return b;
      }

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
         if (this.remaining <= 0) {
            return -1;
         }
         // Asks for at most the bytes left, so with 10 remaining a request for 8192 reads at most
         // 10; the cast is safe because the result is never above len.
         final int n = this.in.read(b, off, (int) Math.min(len, this.remaining));
         if (n > 0) {
            this.remaining -= n;
         }
         return n;
      }

      /**
       * Reads what is left of the content, then the final status of the remote scp.
       */
      @Override
      public void close() throws IOException {
         // Drains the unread content first, because the remote sends its status byte only after
         // the whole file.
         while (read() >= 0) {
            // Skip the rest of the content
         }
         checkAck(this.in);
      }
   }

   @Override
   public String readLine() throws Exception {
      // Needs prepareForReading to have run, and returns null at the end of the content.
      return this.reader.readLine();
   }

   @Override
   public String getCurrentURL() {
      return this.currentUrl;
   }

   @Override
   public String getShortFilename() {
      // "/var/log/app.log" gives "app.log"; before init the path is null and so is the result.
      return this.filePath == null ? null : this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
   }

   @Override
   public void releaseResources(boolean fileUpdated) {
      // The reader is closed while the channel is still connected, because closing the content
      // stream still reads the remote status from the channel.
      if (this.reader != null) {
         try {
            this.reader.close();
         } catch (IOException e) {
            // A failed final status is only printed here, so releasing the other resources still
            // goes ahead.
            e.printStackTrace();
         }
         this.reader = null;
      }
      if (this.channel != null) {
         this.channel.disconnect();
         this.channel = null;
      }
      if (this.session != null) {
         this.session.disconnect();
         this.session = null;
      }
   }

   @Override
   public long getCurrentFileLastModifDate() {
      return this.fileDate;
   }

   @Override
   public long getCurrentFileSize() {
      return this.fileSize;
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

   @Override
   public byte[] readFileHeader(int arg) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for SCPFileManager");
   }

   @Override
   public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
      throw new UnsupportedOperationException("Unsupported feature for SCPFileManager");
   }

   @Override
   public long getCurrentOffset() {
      // With no random access there is no position to report.
      return 0;
   }
}
