package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.Icon;

import org.apache.commons.net.util.Base64;

/**
 * Reads a log file over HTTP, with an optional Basic authentication. The file is read once from
 * its beginning: no random access.
 */
public class HTTPFileManager extends LogFileManager {

    protected String host = null;
    protected int port = 0;
    /** Path of the file on the server, starting with '/' */
    protected String file = null;
    /** Login for Basic authentication, null if none */
    protected String login = null;

    protected long contentLength = -1;
    protected long lastModified = 0;

    protected BufferedReader reader = null;

    private HttpURLConnection connection = null;
    private String currentUrl = null;
    private LogURL templateUrl = null;

    private static final Icon fileTypeIcon = getIconFile("gfx_http_file.png");
    public static final Icon fileTypeIcon32x32 = getIconFile("gfx_http_file32.png");

    public HTTPFileManager() {
    }

    @Override
    public String getName() {
        return "HTTP file manager";
    }

    @Override
    public String getProtocolName() {
        return "http";
    }

    /**
     * @return the port used when the URL gives none
     */
    public int getDefaultPort() {
        return 80;
    }

    @Override
    public LogURL getTemplateLogURL() {
        // The template is built on first use and then kept for the life of this manager.
        if (this.templateUrl == null) {
            this.templateUrl = new LogURL();
            final LogURLParameter loginParam = new LogURLParameter("Login", LogURLParameterType.LOGIN, null, true);
            loginParam.setTooltip("User name for Basic authentication. Leave empty if no authentication is required");
            this.templateUrl.addParameter(loginParam);
            this.templateUrl.addParameter(new LogURLParameter("Host", LogURLParameterType.HOST));
            this.templateUrl.addParameter(new LogURLParameter("Port", LogURLParameterType.INTEGER, getDefaultPort(), true));
            this.templateUrl.addParameter(new LogURLParameter("File", LogURLParameterType.FILEPATH));
        }
        return this.templateUrl;
    }

    @Override
    public String getURLPattern() {
        // Login and Port are in square brackets, so a URL may leave them out. init() then uses no
        // authentication and getDefaultPort().
        return getProtocolName() + "://[{Login}@]{Host}[:{Port}]/{File}";
    }

    @Override
    public void init(LogURL logURL, String url) throws Exception {
        final LogURLParameter loginParam = logURL.getParameter("Login");
        final LogURLParameter portParam = logURL.getParameter("Port");
        this.host = logURL.getParameter("Host").getValue().toString();
        this.file = logURL.getParameter("File").getValue().toString();
        // A path given without a leading '/' gets one, because URL(protocol, host, port, file)
        // puts the file right after the port. For example "logs/app.log" becomes "/logs/app.log".
        if (!this.file.startsWith("/")) {
            this.file = "/" + this.file;
        }
        // A subclass that overrides getDefaultPort() also changes the port used when the URL has
        // none.
        this.port = (portParam == null || portParam.getValue() == null) ? getDefaultPort() : (Integer) portParam.getValue();
        // An empty login counts as no login, so no password is asked for and no Authorization
        // header is sent.
        this.login = (loginParam == null || loginParam.getValue() == null || loginParam.getValue().toString().length() == 0)
                ? null : loginParam.getValue().toString();
        this.currentUrl = url;
    }

    @Override
    public LogFileInfo prepareForReading() throws Exception {
        this.connection = (HttpURLConnection) new URL("http", this.host, this.port, this.file).openConnection();
        // getConnectionTimeout() is in seconds and the connection takes milliseconds, so 30 gives
        // 30000.
        this.connection.setConnectTimeout(getConnectionTimeout() * 1000);
        this.connection.setReadTimeout(getConnectionTimeout() * 1000);

        // The Authorization header must be set before getInputStream(), which sends the request.
        if (this.login != null) {
            final char[] lPasswordChar = getOrAskUserPassword(this.login, this.host);
            // With no password, reading stops here instead of sending the request without
            // credentials.
            if (lPasswordChar == null) {
                throw new Exception("No password specified");
            }
            // The stored password is encrypted and is decrypted only to build the header. The
            // header value is "Basic " plus base64 of "login:password", unchunked so that it holds
            // no line break.
            final String userPassword = this.login + ':' + new String(LogFileEntry.decryptPassword(new String(lPasswordChar)));
            this.connection.setRequestProperty("Authorization", "Basic " + Base64.encodeBase64StringUnChunked(userPassword.getBytes()));
        }

        InputStream lInputStream = null;
        try {
            lInputStream = this.connection.getInputStream();
        } catch (Exception _e) {
            // handleConnectionError always throws, so the lines below only run with an open
            // stream.
            handleConnectionError(_e, this.connection);
        }
        // HttpURLConnection gives -1 when the server sends no Content-Length, and 0 when it sends
        // no Last-Modified. These values are kept as they are.
        this.contentLength = this.connection.getContentLengthLong();
        this.lastModified = this.connection.getLastModified();

        lInputStream = getDecompressedStream(this.file, lInputStream);
        this.reader = new BufferedReader(new InputStreamReader(lInputStream, getEncoding()));

        return new LogFileInfo(this.contentLength, this.lastModified);
    }

    /**
     * Throws the error met while opening the file, with the HTTP status returned by the server
     * when there is one.
     *
     * @param e the error met
     * @param conn the connection
     * @throws Exception always
     */
    protected final void handleConnectionError(Exception e, HttpURLConnection conn) throws Exception {
        // The status stays -1 when no HTTP response could be read, e.g. when the host is
        // unreachable. That leads to the "Unable to connect" message.
        int status = -1;
        String message = null;
        try {
            status = conn.getResponseCode();
            message = conn.getResponseMessage();
        } catch (Exception ex) {
            // No HTTP response
        }
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new Exception("Access denied to \"" + getCurrentURL() + "\": invalid login/password (HTTP status 401)", e);
        }
        if (status > 0) {
            throw new Exception("Unable to read \"" + getCurrentURL() + "\": server returned HTTP status " + status
                    + (message != null ? " (\"" + message + "\")" : ""), e);
        }
        throw new Exception("Unable to connect to \"" + this.host + ":" + this.port + "\":\n" + AppUtils.describeError(e), e);
    }

    @Override
    public String readLine() throws Exception {
        return this.reader.readLine();
    }

    @Override
    public String getCurrentURL() {
        return this.currentUrl;
    }

    @Override
    public String getShortFilename() {
        // This keeps the part after the last '/': "/logs/app.log" gives "app.log", and a path
        // ending with '/' gives "".
        return this.file == null ? null : this.file.substring(this.file.lastIndexOf('/') + 1);
    }

    @Override
    public void releaseResources(boolean _onDispose) {
        // The reader is closed before the connection is disconnected.
        if (this.reader != null) {
            try {
                this.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    @Override
    public long getCurrentFileLastModifDate() {
        return this.lastModified;
    }

    @Override
    public long getCurrentFileSize() {
        return this.contentLength;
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
        throw new UnsupportedOperationException("Unsupported feature for HTTPFileManager");
    }

    @Override
    public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
        throw new UnsupportedOperationException("Unsupported feature for HTTPFileManager");
    }

    @Override
    public long getCurrentOffset() {
        // This manager has no random access, so the offset is always 0.
        return 0;
    }
}
