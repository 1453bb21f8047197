/*
 * Connects to an FTP server through Apache Commons Net, streams one remote log file line by line
 * from any byte offset, reports its size and date, and lists remote directories. connect opens a
 * read client and, when file content is needed, a second stats client for listings, so metadata
 * requests do not interleave with an open data transfer. seek reopens the retrieve stream at a
 * given offset; for compressed files it restarts at zero and skips forward in the decompressed
 * stream. Operations on the shared clients are serialized on the inherited READ_MUTEX, and
 * connection errors during stats or listings trigger one reconnect through connect.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.ProxySettings;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;

import unnamed.FtpCommandLogger;
import unnamed.FtpErrorHelper;
import unnamed.LineReader;
import unnamed.MainFrame;
import unnamed.SystemProxyInfo;

 /**
 * LogFileManager for files on a FTP server.
 */

public class FTPFileManager
  extends LogFileManager
  implements DirectoryLister
{
  /**
   * Login, host, path, port and passive flag come only from init and are reused unchanged on every
   * connect or reconnect.
   */
  private String login     = null;
  private String host      = null;
  /**
   * After init, a non-empty path always starts with '/'.
   */
  private String filePath  = null;  // includes directory + '/' + fileName
  /**
   * Replaced in init by the URL's Port value, or by 21 when that value is null.
   */
  private int port         = 0;
  private boolean passiveMode = false;

  /**
   * Becomes true only after the login of every opened client succeeds; reconnect refuses to run
   * while it is false.
   */
  private boolean connected = false;
  /**
   * Guard set around the reconnect in getCurrentFileInfo, because connect(true) itself calls
   * getCurrentFileInfo and a failing stats call would otherwise recurse.
   */
  private boolean reconnecting = false;
  /**
   * Carries the file transfer, deletes, flushes and directory listings.
   */
  FTPClient client = null;
  /**
   * Created only by connect(true); it stays null after a listing-only connect(false).
   */
  FTPClient statsClient = null; // used for stats operations (avoid mixing them with READ ops)
  /**
   * Wraps the current retrieve stream; a non-null reader is how seek knows a transfer is open and
   * must be completed first.
   */
  LineReader lineReader = null;
  private InputStream inputStream = null;

  /**
   * Raw URL string handed to init, returned as is by getCurrentURL.
   */
  private String currentUrl = null;
  /**
   * Directory and file name are split from filePath only by connect(true), so both stay null after
   * a listing-only connection.
   */
  private String directory = null;

  String fileName = null;

  /**
   * Byte position reached by the last header or line read; readLineAtOffset compares requests
   * against it to avoid reopening the stream.
   */
  private long offset = 0;

  boolean available = false;

  /** Set when the transfer is aborted on purpose (see FTPCloseThread) */
  boolean aborted = false;

  /**
   * Static, so one template built on the first getTemplateLogURL call is shared by every instance.
   */
  private static LogURL templateUrl = null;

  /**
   * Final and built once in the constructor from the protocol name.
   */
  private final String urlPattern;

  /**
   * Created lazily on the first connect and then kept for the life of the instance, including
   * across reconnects.
   */
  private AppLogger logger = null;
  /**
   * Static counter shared by all instances; each connect call takes the next number for the logger
   * name.
   */
  private static int instanceCount = 0;

  private static final Pattern QUERY_PATTERN = Pattern.compile(
      "^(?:ftps?://)?(.*?)(?:\\?[a-z]=(.*?))*$");

  /**
   * Replaced by a new handler on each successful connect; reconnect deactivates the previous one
   * first.
   */
  ReconnectHandler reconnectHandler = null;

  //------------------------------------------------------------------------
  //  SECTION - CONSTANTS
  //------------------------------------------------------------------------

  private static final Icon FILE_ICON =
    getIconFile("gfx_ftp_file.png");

  public static final Icon FILE_ICON_32 =
    getIconFile("gfx_ftp_file32.png");

  //------------------------------------------------------------------------
  //  SECTION - PUBLIC
  //------------------------------------------------------------------------

  public FTPFileManager()
  {
    urlPattern = getProtocolName() + "://"
               + "{Login}@{Host}"
               + "[:{Port}]/{File}"
               + "[?p={Passive mode}]" // Example: "?p=1", enables the "Passive Mode" parameter.
               + extraUrlParameters()
               ;
  }

  /**
   * Human-readable manager name.
   */
  @Override
  public String getName()
  {
    return "FTP file manager";
  }

  /**
   * The File parameter is supplied by the caller so that a subclass can pass its own; Port
   * defaults to 21 and Passive mode to false.
   */
  LogURL buildTemplateUrl(LogURLParameter fileParameter)
  {
    LogURL templateUrl = new LogURL();
    templateUrl.addParameter(new LogURLParameter("Login", LogURLParameterType.LOGIN));
    templateUrl.addParameter(new LogURLParameter("Host", LogURLParameterType.HOST));
    templateUrl.addParameter(new LogURLParameter("Port", LogURLParameterType.INTEGER, 21, true));
    templateUrl.addParameter(fileParameter);
    // The passive flag read in init comes from this parameter's value.
    LogURLParameter passMode = new LogURLParameter("Passive mode", LogURLParameterType.BOOLEAN, false, true);
    passMode.setTooltip("Use Passive mode if you are behind a firewall or if the FTP server does not support Active mode");
    templateUrl.addParameter(passMode);

    return templateUrl;
  }

  /**
   * Built lazily with a FILEPATH-typed File parameter.
   */
  @Override
  public LogURL getTemplateLogURL()
  {
    // Not synchronized, so two threads calling this at the same time may each build a template;
    // the last assignment wins.
    if (templateUrl == null)
    {
        templateUrl = buildTemplateUrl(new LogURLParameter("File", LogURLParameterType.FILEPATH));
    }
    return templateUrl;
  }

  @Override
  public String getURLPattern()
  {
    return urlPattern;
  }

  /**
   * Extension method.
   */
  protected String extraUrlParameters()
  {
      // Default adds nothing to the URL pattern; the returned text is appended after the
      // passive-mode segment.
      return "";
  }

  /**
   * Only stores parameters; no network access happens until prepareForReading or loadFiles calls
   * connect.
   */
  @Override
  public void init(LogURL logURL, String url) throws Exception
  {
    LogURLParameter loginParam = logURL.getParameter("Login");
    LogURLParameter hostParam = logURL.getParameter("Host");
    LogURLParameter fileParam = logURL.getParameter("File");
    LogURLParameter portParam = logURL.getParameter("Port");
    LogURLParameter pssvParam = logURL.getParameter("Passive mode");

    // Login, Host and File must carry values, since toString is called on each without a null
    // check.
    this.login = loginParam.getValue().toString();
    this.host = hostParam.getValue().toString();
    this.filePath = fileParam.getValue().toString();
    this.port = (portParam.getValue() == null ? 21 : (Integer)portParam.getValue());
    // A missing Passive mode parameter or a null value both mean active mode.
    this.passiveMode = (pssvParam == null || pssvParam.getValue() == null) ?
                       false : (Boolean)pssvParam.getValue();

    // Kept verbatim for getCurrentURL.
    this.currentUrl = url;

    // serverPath format: supposed to be like that: dirA/dirB/../file
    // but if no directory, we can also have: /file
    if (filePath.length() != 0 && !filePath.startsWith("/"))
    {
        // Example: "logs/app.log" becomes "/logs/app.log", while "/app.log" and the empty string
        // are left as they are.
        filePath = "/" + filePath;
    }
  }

  /**
   * Extension method.
   */
  protected FTPClient createClient()
  {
      // Used only on the direct path; when a system proxy applies, FTPHTTPClient instances are
      // built instead and this hook is bypassed.
      return new FTPClient();
  }

  /**
   * Extension method.
   * @param aClient   a client
   * @throws Exception   in case of error
   */
  protected void onConnected(FTPClient aClient) throws Exception {}

  /**
   * readContent true opens both clients, moves them into the file's directory, reads the file info
   * and opens the data stream at offset 0; false opens only the main client for directory listing
   * and returns null. Steps run in order: build clients, connect, set timeouts, check the greeting
   * reply, log in, then prepare the file.
   */
  private final LogFileInfo connect(boolean readContent) throws Exception
  {
    connected = false;

    // The counter advances on every call, even though only the first name is used once the logger
    // exists.
    String loggerName = "FTP#" + (instanceCount++);
    if (logger == null) logger = AppLogger.forName(loggerName);

    // cxTimeout is taken as seconds; for example 30 gives 30000 ms for the connect, socket and
    // data timeouts.
    final int timeout = 1000 * AppOptions.cxTimeout;

    ProxySettings pi = SystemProxyInfo.getProxySettings(host,
                                                        "socket",
                                                        getClass());
    boolean noProxy = !pi.useProxy();
    // For "ftps" the HTTP-tunnelling client is not used; the user is warned and a direct client is
    // created instead.
    if (!noProxy && getProtocolName().equals("ftps"))
    {
        noProxy = true;
        MessageDialogs.showWarning(
                    "Unable to use a proxy for FTPS, will try without proxy.",
                    MainFrame.getInstance());
    }

    if (!noProxy)
    {
        if (pi.useLogin())
        {
            // FTPHTTPClient tunnels the FTP control and data connections through the HTTP proxy;
            // the proxy password is stored encrypted and decrypted here.
            client = new FTPHTTPClient(pi.getHost(), pi.getPort(),
                                       pi.getLogin(), new String(LogFileEntry.decryptPassword(pi.getPasswd())));
            if (readContent) // stats ON?
            {
                statsClient = new FTPHTTPClient(pi.getHost(), pi.getPort(),
                                                pi.getLogin(), new String(LogFileEntry.decryptPassword(pi.getPasswd())));
            }
        }
        else
        {
            client = new FTPHTTPClient(pi.getHost(), pi.getPort());
            if (readContent) // stats ON?
            {
                statsClient = new FTPHTTPClient(pi.getHost(), pi.getPort());
            }
        }
    }
    else
    {
        client = createClient();
        if (readContent) // stats ON?
        {
            statsClient = createClient();
        }
    }
    // Applied before connect so that the socket connection attempt itself is bounded.
    client.setDefaultTimeout(timeout);
    if (readContent) // stats ON?
    {
        statsClient.setDefaultTimeout(timeout);

        // Stats-channel commands are traced under a separate "-stats" logger only when FINER
        // logging is enabled.
        if (logger.isLoggable(Level.FINER))
        {
            AppLogger logger2 = AppLogger.forName(loggerName + "-stats");
            FtpCommandLogger fcl = FtpCommandLogger.create(logger2,
                                                           Level.FINER);
            statsClient.addProtocolCommandListener(fcl);
        }
    }

    // Set the protocol command listener for the debug option
    if (AppStarter.getInstance().getLoggingConfigSet())
    {
        FtpCommandLogger fcl = FtpCommandLogger.create(logger,
                                                       Level.INFO);
        client.addProtocolCommandListener(fcl);
    }

    boolean gotStarted = false;
    try
    {
        logger.info("Connecting \""
                    + login + "@" + host + ":" + port + "\"... "
                    + " (" + readContent + ", " + !noProxy + ", " + filePath+")");
        client.connect(host, port);
        // Marks that the main socket is open, so a later failure came from onConnected or from the
        // stats client.
        gotStarted = true;
        onConnected(client);

        if (readContent) // stats ON?
        {
            statsClient.connect(host, port);
            onConnected(statsClient);
        }

        // Passive mode must be requested on each client separately; it takes effect for later data
        // transfers.
        if (passiveMode)
        {
            client.enterLocalPassiveMode();
            if (readContent) // stats ON?
            {
                statsClient.enterLocalPassiveMode();
            }
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // If the main connect itself threw, the reply is read from client; once it had connected and
      // readContent is set, the stats client is queried instead.
      String serverError = FtpErrorHelper.getServerReply(readContent && gotStarted ? statsClient : client);

      // Both sockets are closed before rethrowing so a failed attempt leaves no open connection.
      if (client.isConnected()) disconnectQuietly(client);
      if (readContent && statsClient.isConnected()) disconnectQuietly(statsClient);
      throw new Exception("Unable to connect to FTP server "
                          + "("
                          + (pi.useProxy() ?
                                        "proxy \"" + pi.getHost()
                                                   + ":" + pi.getPort()
                                                   + "\" used)"
                                        : "no proxy used)")
                          + "\n(not a login/password issue => network/proxy issue?"
                          + " server not listening on port " + port + "?)"
                          + "\n\n" +(AppUtils.describeError(e))
                          + "\n\n" + serverError,
                          e);
    }

    // setSoTimeout applies to an open socket, so it is set only after connect; the data timeout
    // bounds reads on later transfers.
    client.setSoTimeout(timeout);
    client.setDataTimeout(timeout);
    client.setListHiddenFiles(true);
    if (readContent) // stats ON?
    {
        statsClient.setSoTimeout(timeout); // !!!! important !!!!
        statsClient.setDataTimeout(timeout);
        statsClient.setListHiddenFiles(true);
    }

    int replyCode = client.getReplyCode();
    // The greeting must be a 2xx reply; for example 220 passes, while 421 disconnects and throws.
    if (!FTPReply.isPositiveCompletion(replyCode))
    {
        disconnectQuietly(client);
        throw new Exception("FTP server refused connection");
    }

    // The stored or prompted password comes back encrypted; null means none was given and aborts
    // the connect.
    char[] ep = getOrAskUserPassword(login, host);
    if (ep == null) throw new Exception("No password specified.");

    char[] p = LogFileEntry.decryptPassword(new String(ep));
    boolean loginIsOk = false;
    boolean loginIsOkSc = false;
    String replyText = null;
    try
    {
        // The stats client logs in only after the main login succeeded; a failed login returns
        // false and keeps the server's reply text for the message.
        loginIsOk = client.login(login, new String(p));
        if (!loginIsOk) replyText = FtpErrorHelper.getServerReply(client);
        else if (readContent) // stats ON?
        {
            loginIsOkSc = statsClient.login(login, new String(p));
            if (!loginIsOkSc)
            {
                replyText = FtpErrorHelper.getServerReply(statsClient);
            }
        }
    }
    catch (Exception e)
    {
        e.printStackTrace();
        // A thrown exception is attributed to the main login when loginIsOk is still false,
        // otherwise to the stats login.
        if (!loginIsOk)
        {
            throw new Exception("Unable to login to FTP server:\n"
                             + AppUtils.describeError(e)
                             + "\n\n" + FtpErrorHelper.getServerReply(client),
                             e);
        }
        if (readContent)
        {
            throw new Exception("Unable to login to FTP server for stats channel:\n"
                             + AppUtils.describeError(e)
                             + "\n\n" + FtpErrorHelper.getServerReply(statsClient),
                             e);
        }
    }

    if (!loginIsOk)
    {
        throw new Exception("Unable to login to FTP server.\n\n" + replyText);
    }
    if (readContent && !loginIsOkSc)
    {
        // The main session is logged out so that it does not stay logged in while the stats
        // channel is unusable.
        client.logout();
        throw new Exception("Unable to login to FTP server for stats channel.\n\n" + replyText);
    }

    connected = true;

    LogFileInfo lfi = null;
    if (readContent)
    {
        // Binary mode keeps byte offsets equal to file positions, which restart offsets and skips
        // rely on.
        client.setFileType(FTP.BINARY_FILE_TYPE);

        // splitPath gives the directory and bare name; fetchFileInfo lists by bare name, so both
        // clients must first move into that directory.
        String[] parts = FtpErrorHelper.splitPath(filePath);
        directory = parts[0];
        fileName = parts[1];

        // avoid getCurrentFileInfo to fail because of incorrect FTP working dir
        client.changeWorkingDirectory(directory);
        statsClient.changeWorkingDirectory(directory);
        lfi = getCurrentFileInfo();

        // Opens the first data transfer at the start of the file so readLine can be used right
        // away.
        seek(0);
    }

    // A fresh handler is activated for every successful connection.
    reconnectHandler = new ReconnectHandler(this);
    reconnectHandler.activate();


    // Keep-alive is set only after the login and file preparation have completed.
    client.setKeepAlive(true);
    if (readContent) statsClient.setKeepAlive(true);

    return lfi;
  }

  /**
   * Full connection with content and stats; returns the initial size and date of the file.
   */
  @Override
  public LogFileInfo prepareForReading() throws Exception
  {
      return connect(true);
  }

  /**
   * Reopens the download so that the next line read starts at aFileOffset; any previous transfer
   * must first be finished, since an FTP control connection carries one transfer at a time.
   */
  private final void seek(long aFileOffset) throws Exception
  {
    synchronized(READ_MUTEX)
    {
        if (lineReader != null) // already opened
        {
            try
            {
                // Closing a stalled transfer waits on the socket, so the timeouts drop to one
                // second here and are restored to the configured value afterwards.
                client.setSoTimeout(1000);
                client.setDataTimeout(1000);
            }
            catch (Exception ex)
            {
                 // ignore
            }

            try
            {
                lineReader.close();
                // Commons Net requires completePendingCommand after a retrieveFileStream before
                // the control connection accepts another command.
                client.completePendingCommand(); // finish the previous transfer before issuing a new one
            }
            catch (Exception ioe)
            {
                System.err.println("Warning: error while cancelling previous file "
                            + " input stream: " + ioe);
            }

            int timeout = 1000 * AppOptions.cxTimeout;
            client.setSoTimeout(timeout);
            client.setDataTimeout(timeout);
        }

        ////////////////////////////////////////////////////////////////////////////////////
        //
        //   IMPORTANT: "client.setRestartOffset()" does NOT work for .gz, .bz2 files!!!
        //
        //   SOLUTION: begin reading file at position 0 and "skip" until we reach
        //   wanted offset.
        //
        ////////////////////////////////////////////////////////////////////////////////////
        String f = getCompressFormatFromFileName(filePath);
        // Example: for a plain file and offset 5000 the server restarts at 5000 with no skip; for
        // a compressed file it starts at 0 and 5000 decompressed bytes are skipped.
        long fromOffset = (f == null ? aFileOffset : 0);

        try
        {
            client.setRestartOffset(fromOffset); // only works for NON-compressed files!!!
            inputStream = client.retrieveFileStream(filePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errMgs = "";
            if (e instanceof SocketTimeoutException)
            {
                // A timeout here suggests switching to the other transfer mode than the one
                // currently in use.
                errMgs = "Seems to be a network issue, please retry in "
                           + (passiveMode ? "'Active'" : "'Passive'")
                           + " mode (File > Open > FTP Manager).\n\n";
            }

            throw new Exception("Unable to open file \"" + filePath + "\" for reading."
                            + "\n(NOT a login/password issue, connection is OK)"
                            + "\n\n" + errMgs
                            + "Unexpected error:\n"
                            + AppUtils.describeError(e),
                            e);
        }

        // IMPORTANT: retrieveFileStream() can return 'null' even with "no error" above!!!
        if (inputStream == null)
        {
          throw new Exception("Unable to open file \"" + filePath + "\" for reading."
                            + "\n(NOT a login/password issue, connection is OK)"
                            + "\n\nUnexpected error:\n"
                            + FtpErrorHelper.getServerReply(client));
        }

        // Now we can create the appropriate stream for uncompress formats (if any)
        inputStream = getDecompressedStream(inputStream, f);

        // The two values differ only when a compression format was detected and the offset is
        // non-zero.
        if (aFileOffset != fromOffset)
        {
            inputStream.skip(aFileOffset); // skip up to the wanted offset
        }

        InputStreamReader isr = new InputStreamReader(inputStream,
                                                      getEncoding());
        // aFileOffset is passed to the reader, whose getOffset is later compared with requested
        // offsets in readLineAtOffset.
        lineReader = new LineReader(isr, 16384, aFileOffset);
    }
  }

  @Override
  public String readLine() throws Exception
  {
      // Requires a stream opened by seek, which prepareForReading does at offset 0.
      return lineReader.readLine();
  }

  @Override
  public String getCurrentURL()
  {
    return currentUrl;
  }

  /**
   * Returns an empty string for null input and returns the input unchanged when the pattern does
   * not match; otherwise group 1 goes through FileUtils.displayName.
   */
  public static String stripQuery(String aUrl)
  {
    if (aUrl == null) return "";

    Matcher m = QUERY_PATTERN.matcher(aUrl);
    if (m.matches())
    {
        return FileUtils.displayName(m.group(1));
    }
    return aUrl;
  }

  @Override
  public String getShortFilename()
  {
    // Null until connect(true) has split the path.
    return fileName;
  }

  @Override
  public LogFileInfo getCurrentFileInfo()
  {
      synchronized(READ_MUTEX)
      {
        // NOTE: use "statsClient" in order to avoid mixing stats out with
        //       file READ events.
        try
        {
          // Relies on the working directory set in connect, since only the bare file name is
          // listed.
          FTPFile ftpFile = fetchFileInfo(statsClient);

          long fileSize = ftpFile.getSize();
          // A listing entry without a timestamp throws here and ends in the failure branch below.
          long lastModif = ftpFile.getTimestamp().getTimeInMillis(); // will throw NPE if no date


          return new LogFileInfo(fileSize, lastModif);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // Only connection errors trigger a reconnect, and only once per call; other failures,
            // or a failed reconnect, fall through to the placeholder result.
            if (FtpErrorHelper.isConnectionError(e) && !reconnecting)
            {
                reconnecting = true;
                try
                {
                    // On success, reconnect returns the info read by the new connect(true) call.
                    LogFileInfo inf = reconnect(true);
                    if (inf != null) return inf;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    reconnecting = false;
                }
            }
        }

        // Size -1 with date 0 is the result for any failure that a reconnect did not cover.
        return new LogFileInfo(-1, 0); // file has likely been removed!
      }
  }

  /**
   * Fetches file info from the server (file date / size).
   * @param ftpClient   the FTP client to use
   * @return   the FTP file, as returned by the server (never 'null')
   * @throws Exception   in case of error
   */
  private final FTPFile fetchFileInfo(FTPClient ftpClient) throws Exception
  {
      // Read in the mutex so the reply belongs to this list command and is not taken from a later
      // one.
      String serverError = null; // put here to avoid analysing 2nd time
      FTPFile[] files = null;
      synchronized(READ_MUTEX)
      {
        try
        {
            // NOTE: we MUST be in the file's directory, otherwise we have to specify paths
            files = ftpClient.listFiles(fileName);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            serverError = FtpErrorHelper.getServerReply(ftpClient);

            throw new Exception("Unable to access file \"" + filePath + "\"."
                            + "\nUnexpected error:\n"
                            + AppUtils.describeError(e)
                            + "\n\n" + serverError,
                            e);
        }
        // Also captured after a call that did not throw, so the checks below can quote the
        // server's answer.
        if (serverError == null) serverError = FtpErrorHelper.getServerReply(ftpClient);
      }
      if (files == null)
      {
          throw new Exception("Unable to access file \"" + filePath + "\"."
                              + "\n\n" + serverError);
      }
      // An empty listing usually means the name does not exist in the current directory.
      if (files.length == 0) // no file??
      {
          throw new Exception("No file \"" + fileName + "\" found"
                            + " in directory \"" + directory + "\"."
                            + "\n\n" + serverError);
      }

      // IMPORTANT: "files[0]" can be 'null'!!!
      FTPFile f = files[0];
      if (f == null)
      {
        throw new Exception("Unable to access file \"" + fileName + "\""
                            + " in directory \"" + directory + "\" (null returned)."
                            + "\n\n" + serverError);

      }

      // Only the first entry is used; listing a plain file name is expected to return that file
      // alone.
      return f;
  }

  @Override
  public long getCurrentFileLastModifDate()
  {
      // getCurrentFileInfo as shown returns a non-null object, so failures surface here as date 0
      // from the placeholder.
      LogFileInfo lfi = getCurrentFileInfo();
      if (lfi != null) return lfi.getFileDate();

      return 0;
  }

  @Override
  public long getCurrentFileSize()
  {
      // After a failed lookup this yields -1 from the placeholder info.
      LogFileInfo lfi = getCurrentFileInfo();
      if (lfi != null) return lfi.getFileSize();

      return -1;
  }

  @Override
  public Icon getFileTypeIcon()
  {
      return FILE_ICON;
  }

  @Override
  public Icon getFileTypeIcon32x32()
  {
      return FILE_ICON_32;
  }

  @Override
  public String getProtocolName()
  {
    // Subclasses may override this; connect and the URL pattern both depend on the value.
    return "ftp";
  }

  @Override
  public void releaseResources(boolean a_needsCurrentFileInfo)
  {
    // When the caller still needs file info, both channels stay open; otherwise closing is handed
    // to FTPCloseThread so the calling thread does not wait on the network.
    if (!a_needsCurrentFileInfo) // close read channel?
    {
        // close in a separate thread because can be time-consuming
        FTPCloseThread closeThread = new FTPCloseThread(this,
                                                        "LogMX_FTPClosing");
        closeThread.start();
    }
  }

  private LogFileInfo reconnect(boolean readContent) throws Exception
  {
    // Returns null when no connection was ever completed, which getCurrentFileInfo treats as a
    // failed reconnect.
    if (!connected) return null;

    logger.info("Reconnecting...");

    // The old handler is stopped before its clients are dropped, and connect activates a new one.
    if (reconnectHandler != null) reconnectHandler.deactivate();

    disconnectQuietly(client);
    // The stats client exists only for content connections, so it is closed only when readContent
    // is set.
    if (readContent) disconnectQuietly(statsClient);

    // Reconnecting with the same readContent rebuilds the same set of clients.
    return connect(readContent);
  }

  /**
   * Null and already closed clients are ignored; disconnect errors are printed and not rethrown.
   */
  static void disconnectQuietly(FTPClient aClient)
  {
      try
      {
          if ((aClient != null)
              && aClient.isConnected()) aClient.disconnect();
      }
      catch (Exception e)
      {
          e.printStackTrace(); // whatever
      }
  }

  /**
   * Exposes 'fileName' to subclasses.
   */
  protected final String getFileName()
  {
      return fileName;
  }


  //////////////////////////////////////////////////////////////////////////
  //
  //                     Version 1.2
  //
  //////////////////////////////////////////////////////////////////////////

  @Override
  public ManagerSpecVersion getSpecificationVersion()
  {
      // V1_2 makes the optional operations declared below available to callers.
      return ManagerSpecVersion.V1_2;
  }

  @Override
  public boolean supportFileDelete()
  {
      // Backed by deleteFile on the main client.
      return true;
  }

  @Override
  public boolean supportFileFlush()
  {
      // Backed by flushFile, which empties the remote file.
      return true;
  }

  @Override
  public boolean supportHeaderReading()
  {
      // Backed by readFileHeader.
      return true;
  }

  @Override
  public boolean supportRandomAccess()
  {
      // Backed by readLineAtOffset together with seek.
      return true;
  }

  ////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                       "current file" methods
  //
  //
  ////////////////////////////////////////////////////////////////////////////////////

  @Override
  public boolean deleteFile()
  {
      // Returns true whenever it returns; any failure throws a RuntimeException that includes the
      // server's reply.
      boolean res = false;
      String err = "";

      synchronized(READ_MUTEX) // !!! use mutex to check "pending read" !!!
      {
          try
          {
              // Deletes by bare file name, relying on the working directory set in connect.
              res = client.deleteFile(fileName);
              if (res) res = client.completePendingCommand();
          }
          catch (Exception e)
          {
              e.printStackTrace();

              err = "\n\n" + AppUtils.describeError(e);
              res = false;
          }
          if (!res)
          {
              String reply = FtpErrorHelper.getServerReply(client);
              throw new RuntimeException("FTP delete command failed for file \"" + fileName + "\""
                                + " in \"" + directory + "\":"
                                + err
                                + "\n"
                                + reply);
          }
      }

      return res;
  }

  @Override
  public boolean flushFile()
  {
      // Any open retrieve is finished first so the control connection can accept a STOR; a failure
      // here is only printed.
      try
      {
          client.completePendingCommand();
      }
      catch (IOException ioe)
      {
          ioe.printStackTrace();
          System.err.println("Warning: error during \"completePendingCommand()\""
                             + " before flushing file in \"flushFile()\": "
                             + AppUtils.describeError(ioe));
      }

      boolean res = false;
      String err = "";
      Exception cause = null;

      synchronized(READ_MUTEX) // !!! use mutex to check "pending read" !!!
      {
          try
          {
              ByteArrayInputStream bais = new ByteArrayInputStream(new byte[0]);
              // Storing a zero-byte stream under the same name replaces the remote file with an
              // empty one.
              res = client.storeFile(fileName, bais);
              bais.close();
          }
          catch (Exception e)
          {
              e.printStackTrace();

              cause = e;
              err = "\n\n" + AppUtils.describeError(e);
              res = false;
          }
          if (!res)
          {
              String reply = FtpErrorHelper.getServerReply(client);
              String message = "FTP flush command failed for file \"" + fileName + "\""
                               + " in \"" + directory + "\":"
                               + err
                               + "\n"
                               + reply;
              // The original exception is attached only when one was thrown; a plain false result
              // throws without a cause.
              if (cause == null) throw new RuntimeException(message);
              throw new RuntimeException(message, cause);
          }
      }

      return res;
  }

  @Override
  public byte[] readFileHeader(int aMaxBytes) throws Exception
  {
      byte[] res;
      int bytesRead;

      synchronized(READ_MUTEX) // !!! use mutex to check "pending read" !!!
      {
          // Restarts the transfer at the beginning so the header bytes are the first bytes of the
          // file.
          seek(0);

          // A negative limit reads up to the whole file size, cast to int.
          if (aMaxBytes < 0) aMaxBytes = (int)getCurrentFileSize();

          res = new byte[aMaxBytes];
          // A single read call may return fewer bytes than requested, and -1 at end of stream.
          bytesRead = inputStream.read(res);
          // Reopens right after the bytes consumed so later line reads continue behind the header;
          // -1 becomes 0.
          seek(Math.max(bytesRead, 0));
      }

      // The full buffer was filled, so it is returned unchanged.
      if (bytesRead == aMaxBytes) // NOTE: most of the time
      {
          ;
      }
      else if (bytesRead <= 0)
      {
          res = new byte[0];
      }
      else
      {
          // Example: with aMaxBytes 4096 and 1500 bytes read, a 1500-byte copy is returned and
          // offset becomes 1500.
          byte[] newBuff = new byte[bytesRead];
          System.arraycopy(res, 0, newBuff, 0, bytesRead);
          res = newBuff;
      }

      offset = Math.max(bytesRead, 0);

      return res;
  }

  @Override
  public AutoRefreshLineInfo readLineAtOffset(long aFileOffset) throws Exception
  {
      String line;

      synchronized(READ_MUTEX) // !!! use mutex to check "pending read" !!!
      {
          // Consecutive reads whose requested offset equals the tracked one reuse the open stream;
          // any other offset reopens it through seek.
          if (offset != aFileOffset) seek(aFileOffset);

          line = lineReader.readLine();
          // Updated inside the mutex so that the next request compares against the position after
          // this line.
          offset = lineReader.getOffset();
      }

      // The line state is read after the mutex is released.
      return new AutoRefreshLineInfo(line, lineReader.getLineState());
  }

  @Override
  public long getCurrentOffset()
  {
      // Reflects only readFileHeader and readLineAtOffset, not plain readLine calls.
      return offset;
  }

  /**
   * Listing mode: only the main client is opened and no file is prepared.
   */
  @Override
  public final void loadFiles() throws Exception
  {
      // Only opens the connection (no stats channel)
      connect(false);
  }

  @Override
  public final boolean isLoaded()
  {
      // Always false, so no result from loadFiles is recorded as loaded.
      return false;
  }

  /**
   * On a connection error the connection is rebuilt without the stats channel and the listing is
   * retried once; a second failure, or any other error, propagates.
   */
  @Override
  public final List<FileEntry> listFiles2(String aDirName, boolean aDeepListing,
                                          Pattern aIncludePattern) throws Exception
  {
      List<FileEntry> resList;

      try
      {
          resList = listDirectory(aDirName, aDeepListing, aIncludePattern);
      }
      catch (Exception e)
      {
          resList = null;

          if (FtpErrorHelper.isConnectionError(e))
          {
              e.printStackTrace();
              reconnect(false); // open only what is needed
              resList = listDirectory(aDirName, aDeepListing, aIncludePattern);
          }
          else throw e;
      }

      return resList;
  }

  /**
   * Entry names are relative to path, built from the empty prefix.
   */
  private List<FileEntry> listDirectory(String path,
                                        boolean deep,
                                        Pattern aIncludePattern) throws Exception
  {
      List<FileEntry> resList = new ArrayList<FileEntry>();

      collectEntries(path, deep, resList, "", aIncludePattern);

      return resList;
  }

  /**
   * Changes the main client's working directory, lists it and recurses into subdirectories; names
   * carry namePrefix so nested entries read like "sub/file.log".
   */
  private void collectEntries(String dir, boolean deep,
                              List<FileEntry> resList,
                              String namePrefix,
                              Pattern a_includePattern) throws Exception
  {
      synchronized(READ_MUTEX) // !!! use mutex to check "pending read" !!!
      {
          // The listing below is relative, so the directory change must succeed.
          if (!client.changeWorkingDirectory(dir))
          {
              throw new Exception("Unable to go to FTP directory \"" + dir + "\"");
          }
          FTPFile[] files = client.listFiles();
          // An empty array with a 2xx reply is an empty directory; an empty array with any other
          // reply is an error.
          if ((files.length == 0) && !FTPReply.isPositiveCompletion(client.getReplyCode()))
          {
              throw new Exception("Error while reading directory \"" + dir + "\":\n\n"
                                  + FtpErrorHelper.getServerReply(client));
          }

          boolean isDir = false;
          for (FTPFile f : files)
          {
              if (f == null) continue;

              String fn =  f.getName();
              if (fn.equals(".")) continue; // current dir
              // ".." is skipped only at "/"; elsewhere it is added to the list but never descended
              // into.
              if (dir.equals("/") && fn.equals("..")) continue; // parent dir IF we are at root

              String targetFile = null;

              // IMPORTANT: we have to analyse symbolic links separately in order to
              //            properly handle links to directories
              if (f.isSymbolicLink())
              {
                targetFile = f.getLink();
                FTPFile[] dirContent = client.listFiles(targetFile);
                if ((dirContent != null) && (dirContent.length != 0))
                {
                    // A link whose target listing returns more than one entry is treated as a
                    // directory; a single entry means a file, for example a link to one log file
                    // lists just that file.
                    isDir = dirContent.length > 1;
                }
                else
                {
                    isDir = false;
                    // An empty or null target listing marks the link as a file and prints a
                    // warning.
                    System.err.println("Can't read link [" + targetFile + "] attribs: " + dirContent);
                }
              }
              else
              {
                isDir = f.isDirectory();
              }

              long fileSize = f.getSize();
              Date fileDate;
              Calendar c = f.getTimestamp();
              if (c != null) fileDate = c.getTime();
              else fileDate = new Date(0); // avoid NPE
              // For symbolic links targetFile holds the link target; it is null for other entries.
              FileEntry fileEntry = new FileEntry(namePrefix + fn, isDir,
                                                  fileSize, fileDate,
                                                  targetFile);
              resList.add(fileEntry);

              if (isDir && deep && !fn.equals(".."))
              {
                  // Example: dir "/var/log" and entry "app" give path "/var/log/app" and prefix
                  // "app/".
                  String newPath = dir + '/' + fn;
                  String newPrefix = namePrefix + fn + '/';
                  // A subdirectory is descended only when FileUtils.matchesPartially accepts its
                  // prefix against the include pattern.
                  if (FileUtils.matchesPartially(newPrefix, a_includePattern))
                  {
                      collectEntries(newPath, true, resList,
                                     newPrefix, a_includePattern);
                  }
              }
          }
      }
  }

}
