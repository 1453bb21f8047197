package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.managers.ArchiveUtils;
import com.tortaria.logmx.mgr.managers.DecodedStream;
import com.tortaria.logmx.util.AppUtils;

import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.ConnectionContext;
import unnamed.SystemProxyInfo;
import unnamed.UiUtils;

/**
 * This abstract class represents a <code>LogFileManager</code>, which is the
 * reader of the data of a given kind of source (file, remote file, stream...).
 * The lines it reads are handed to a {@link LogFileParser}.
 *
 * @see LogFileParser
 */
public abstract class LogFileManager implements Cloneable {
    
    /**
     * The name of the charset used to decode the data; it is never null after construction.
     */
    private String encoding = null;
    
    private ConnectionContext credentials = null;
    private String compressFormat = null;
    
    /**
     * A public lock object that callers can use to serialize reads on this manager.
     */
    public final Object READ_MUTEX = new Object();

    public LogFileManager() {
        // by default, display data with system's default encoding
    	this.encoding = AppUtils.getDefaultCharset().name();
    }
    
    /** 
     * A readable represention of your LogFileManager, which will be displayed in the GUI.
     *
     * @return the GUI identifying name for your LogFileManager.
     */
    public abstract String getName();

    /** 
     * Information on the structure of the URL supported by your LogFileManager.
     *
     * @return the URL pattern to be followed by the user
     */
    public abstract String getURLPattern();

    /** 
     * Return a template LogURL object for your own LogURL class.
     * 
     * @return a LogURL object used as a template
     * 
     * @see #getURLPattern()
     */
    public abstract LogURL getTemplateLogURL();

    /** 
     * Return a short name to identify your implementation of LogFileManager (e.g. "ftp").
     *
     * @return an identifying short name for your LogFileManager
     */
    public abstract String getProtocolName();

    /** 
     * Version of the LogFileManager specification followed by your LogFileManager.
     *  
     * @return this plugin used specification version
     */
    public abstract ManagerSpecVersion getSpecificationVersion();

    /** 
     * Read a line from the data source.
     * 
     * @return the line of text being read
     * @throws Exception any error specific to your implementation.
     */
    public abstract String readLine() throws Exception;

    /**
     * Release the resources held between this LogFileManager and its data source.
     *
     * @param fileUpdated true if the file has been updated
     */
    public abstract void releaseResources(boolean fileUpdated);

    /**
     * Initialize your LogFileManager for the given URL.
     * 
     * @param logURL URL object built from the user's input
     * @param theURL the URL as a string
     * @throws Exception when your LogFileManager could not get initialized
     */
    public abstract void init(LogURL logURL, String theURL) throws Exception;

    /** 
     * Icon displayed next to your LogFileManager name.
     * 
     * @return LogFileManager representative small icon
     * @see #getIconFile
     */
    public abstract Icon getFileTypeIcon();
    /**
     * Helper for subclasses implementing getFileTypeIcon.
     */
    public static final Icon getIconFile(String filePath) {
        return new ImageIcon(UiUtils.resolvePicsPath(filePath));
      }

    /**
     * Build the string form of a LogURL, following the given URL pattern.
     *
     * @param url the LogURL to convert
     * @param urlPattern the URL pattern
     * @return the URL as a string
     */
    public static final String getURLFromLogURL(LogURL url, String urlPattern) {
        return LogURLTemplate.buildUrl(urlPattern, url);
    }
    
    /* ********* Optional Methods - default implementations will be used if not provided ********* */
    
    /** 
     * @return the auto-refresh delay of this LogFileManager, -1 by default
     */
    public int getAutoRefreshDelay() {
      // -1 means this manager defines no auto-refresh delay of its own.
      return -1;
    }    

    /** 
     * Whether file flushing is available for this LogFileManager.
     *
     * @return true if this manager supports file flushing (see flushFile())
     */
    public abstract boolean supportFileFlush();

    /** 
     * Whether file deletion is available for this Manager.
     *
     * @return true if this manager supports file deletion (see deleteFile())
     */
    public abstract boolean supportFileDelete();

    /** 
     * Whether seek is possible into file read with this manager.
     *
     * @return true if 'seek file' functionality is available, false otherwise
     */
    public abstract boolean supportRandomAccess();

    /** 
     * Whether this LogFileManager gives access to file headers via readFileHeader(n).
     *
     * @return true if manager supports file header reading, false otherwise
     */
    public abstract boolean supportHeaderReading();
    
    /** 
     * Get a larger Icon for your data source. Default implementation calls getFileTypeIcon().
     *
     * @return the LogFileManager representative large icon
     * @see #getIconFile
     */
    public Icon getFileTypeIcon32x32() {
        return getFileTypeIcon();
    }
    
    /** 
     * Callback method invoked when a new encoding has been detected for the current file.
     */
    public void newEncodingDetected() {
    }

    /** 
     * @return true if the data source is a live stream, false by default
     */
    public boolean isLiveStream() {
      return false;
    }

    /** 
     * @return true if this manager supports log entries extraction, false by default
     */
    public boolean supportLogEntriesExtraction() {
      return false;
    }

    /** 
     * The current file URL being processed.
     * 
     * @return the current URL being processed
     */
    public abstract String getCurrentURL();

    /** 
     * Short file name of the current URL. Default implementation returns null.
     * 
     * @return the short representation of the current URL
     */
    public String getShortFilename() {
        return null;
    }

    /** 
     * Flush the current file.
     *
     * @return true if the file has successfully been flushed
     */    
    public abstract boolean flushFile();

    /** 
     * Delete the current file.
     * 
     * @return true if the file has been successfully deleted
     */    
    public abstract boolean deleteFile();

    /** 
     * Read an entry from the data source, when log entries extraction is supported.
     * Default implementation returns null.
     *
     * @return the entry read, or null
     * @throws Exception any error specific to your implementation
     */
    public ParsedEntry readEntry() throws Exception {
        return null;
    }

    /** 
     * @return the provider of log entries information, null by default
     */
    public LogEntriesInfoProvider getLogEntriesInfoProvider() {
        return null;
    }

    /**
     * By default every parser is accepted; subclasses can return false to refuse a parser.
     */
    public boolean canUseParser(LogFileParser theParser) {
        return true;
      }

    /** 
     * @return the last modification date of the current file
     * @throws Exception any error specific to your implementation
     */
    public abstract long getCurrentFileLastModifDate() throws Exception;

    /** 
     * @return the size of the current file
     * @throws Exception any error specific to your implementation
     */
    public abstract long getCurrentFileSize() throws Exception;

    /**
     * Return an object holding the current file size and last modification date.
     *
     * @return information about the current file
     * @throws Exception
     */
    public LogFileInfo getCurrentFileInfo() throws Exception {
      // The size is read before the modification date, in two separate calls, so they are not
      // taken atomically.
      return new LogFileInfo(getCurrentFileSize(), getCurrentFileLastModifDate());
    }

    // *** General API *** 

    /**
     * Detect the compression format from a file name, and record it for getCompressFormat().
     * 
     * @param fileName the file name
     * @return the detected compression format
     */
    public final String getCompressFormatFromFileName(String fileName) {
      // Detects the format and also stores it, so getCompressFormat returns it afterwards.
      return compressFormat = ArchiveUtils.detectFormat(fileName);
    }
    
    /**
     * Open a decompressed stream, the compression format being detected from the given URL.
     * 
     * @param dataUrl the URL used to detect the compression format
     * @param in an original stream on the data
     * @return the decompressed stream
     */
    public final InputStream getDecompressedStream(String dataUrl, InputStream in) {
      // The format detected from the URL is recorded first, then replaced by the format the
      // decompressed stream actually reports.
      compressFormat = ArchiveUtils.detectFormat(dataUrl);
      return getDecompressedStream(in, compressFormat);
    }

    /**
     * Open a decompressed stream for the given compression format.
     *  
     * @param inStream original stream on maybe compressed data
     * @param format compression format
     * @return the decompressed stream
     */
    public final InputStream getDecompressedStream(InputStream inStream, String format) {
      DecodedStream decompressed = ArchiveUtils.openDecompressed(format, inStream);
      // The format reported by the decoder wins, so getCompressFormat reflects what was really
      // opened.
      compressFormat = decompressed.format;
      return decompressed.stream;
    }
    
    /**
     * Get the compression format previously detected.
     *
     * @see #getCompressFormatFromFileName(String)
     * @return previous compression format found
     */
    public final String getCompressFormat() {
      return compressFormat;
    }

    /** 
     * @return the encoding used to read the data
     */
    public final String getEncoding() {
      return encoding;
    }

    /** 
     * Ask the user for a password, and return it.
     * 
     * @param connectUser user name
     * @param serverName name of the server requesting credentials
     * @return the password
     */
    public final char[] getOrAskUserPassword(final String connectUser, final String serverName) {
      // The returned context is kept so that saveCredentials can store the password later if the
      // user asked for it.
      credentials = LogFileEntry.askUserPassword(serverName, connectUser, getProtocolName(), getClass());
      return credentials.getPassword();
    }
    
    /** 
     * The proxy settings to be applied when connecting to the given host.
     *
     * @param host the host to connect to
     * @return the proxy settings
     */
    public final ProxySettings getProxySettings(String host) {
      ProxySettings ps = SystemProxyInfo.getProxySettings(host, getProtocolName(), getClass());
      return ps;
    }
    
    /**
     * @return the connection timeout defined in options
     */
    public final int getConnectionTimeout() {
      // Reads the global option at each call, so changes made to the options apply to the next
      // connection.
      return AppOptions.cxTimeout;
    }

    /** 
     * Read the given number of bytes at the beginning of the current file.
     *
     * @param arg the number of bytes to read
     * @return the file header
     * @throws Exception any Exception specific to your plugin
     */
    public abstract byte[] readFileHeader(int arg) throws Exception;

    /**
     * Prepare the LogFileManager for reading.
     * 
     * @return information about the file to read
     * @throws Exception any error specific to your implementation
     */
    public abstract LogFileInfo prepareForReading() throws Exception;

    /**
     * Move at given file offset and get info about the next line.
     * 
     * @param offset the offset at which we want to move
     * @return an object holding the line at given offset
     * @throws Exception any error specific to your implementation
     */
    public abstract AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception;

    /**
     * @return current LogFileManager reading offset
     */
    public abstract long getCurrentOffset();

    /** 
     * Create a new LogFileManager of the same class, initialized on the current URL.
     *
     * @return the new LogFileManager, ready for reading
     */
    final LogFileManager createClone() throws Exception {
        // Any failure, including the URL mismatch below, is rethrown wrapped with the prefix
        // "Unable to clone manager".
        try {
            // Uses reflection, so the subclass needs an accessible no-argument constructor.
            LogFileManager newLogFileManager = (LogFileManager) getClass().newInstance();
            
            String url = getCurrentURL();
            // The template is cloned so that matching the URL never fills in the shared template
            // object.
            LogURL logURL = (LogURL) getTemplateLogURL().clone();
            boolean notMatching = !LogURLTemplate.matchUrl(logURL, getURLPattern(), url);
            if (notMatching)
              throw new Exception("Unable to get URL for Manager to clone");
            
            // The clone goes through init and prepareForReading, so it comes back ready to read
            // the same URL.
            newLogFileManager.init(logURL, url);
            newLogFileManager.prepareForReading();
            return newLogFileManager;
        } 
        catch (Exception e) {
          throw new Exception("Unable to clone manager: " + AppUtils.describeError(e), e);
        }
    }

    /** 
     * @return a new empty entry, to be filled during log entries extraction
     */
    protected final ParsedEntry createNewEntryForExtraction() {
      // Entries used for extraction are LogEntry objects, the same type that addEntry later casts
      // to.
      return new LogEntry();
    }

    final void setEncoding(String s) {
      encoding = s;
    }

    final void saveCredentials() {
      // Credentials are saved only when a password was asked for and the user requested saving;
      // otherwise nothing happens.
      if (credentials != null && credentials.saveRequested)
        LogFileEntry.saveUserPassword(credentials.getServerName(), credentials.getUserName(), getProtocolName(),
            credentials.getPassword(), credentials.getManagerClass());
    }
}
