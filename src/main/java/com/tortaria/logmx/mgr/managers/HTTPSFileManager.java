/*
 * Reads a log file over HTTPS, reusing the host, port, file and login fields of the HTTP file
 * manager. prepareForReading opens an HttpsURLConnection whose SSL context uses an
 * HTTPSTrustManager. It adds Basic authentication when a login is set and records the content
 * length and last-modified date. It then wraps the response stream, decompressed if needed, in a
 * reader that uses the manager's encoding. releaseResources closes that reader and disconnects the
 * connection.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.ManagerSpecVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.swing.Icon;

import org.apache.commons.net.util.Base64;

public class HTTPSFileManager extends HTTPFileManager {


    /**
     * Opened in prepareForReading and disconnected in releaseResources.
     */
    private HttpsURLConnection connection = null;


    private static final Icon fileTypeIcon = getIconFile("gfx_https_file.png");
    public static final Icon fileTypeIcon32x32 = getIconFile("gfx_https_file32.png");


    public HTTPSFileManager() {
    }


    @Override
    public String getName() {
        return "HTTPS file manager";
    }




    @Override
    public final int getDefaultPort() {
        return 443;
    }


    @Override
    public LogFileInfo prepareForReading() throws Exception {
        // Certificate checks on the connection go through an HTTPSTrustManager built with this
        // manager.
        final TrustManager lTrustManager = new HTTPSTrustManager(this);

        final TrustManager[] lTrustManagers = new TrustManager[] { lTrustManager };

        final SSLContext lSslContext = SSLContext.getInstance("SSL");
        lSslContext.init(null, lTrustManagers, new SecureRandom());

        final SSLSocketFactory lSslSocketFactory = lSslContext.getSocketFactory();

        this.connection = (HttpsURLConnection) new URL("https", this.host, this.port, this.file).openConnection();
		// The socket factory must be set before any request is made, or the handshake would not
		// use the custom trust manager.
		this.connection.setSSLSocketFactory(lSslSocketFactory);

		// Authentication is only added when a login is configured; otherwise the request goes out
		// without credentials.
		if (this.login != null) {
			final char[] lPasswordChar = getOrAskUserPassword(this.login, this.host);

			// A null password means none was stored or given, so reading stops here instead of
			// sending an incomplete credential.
			if (lPasswordChar == null) {
				throw new Exception("No password specified");
			}

			// The stored password is kept scrambled and is decrypted just before building the
			// header.
			char[] lUnscrambledPassword = LogFileEntry.decryptPassword(new String(lPasswordChar));

			final String userPassword = this.login + ':' + new String(lUnscrambledPassword);
			// Basic credentials are "login:password" in Base64 with no line breaks, for example
			// "user:pw" for login "user" and password "pw".
			final String encoding = Base64.encodeBase64StringUnChunked(userPassword.getBytes());
			this.connection.setRequestProperty("Authorization", "Basic " + encoding);
		}

		// Length and date are read from the response headers before the body stream is requested.
		this.contentLength = this.connection.getContentLength();
		this.lastModified = this.connection.getLastModified();

		InputStream lInputStream = null;

		try {
			// A failure to open the body is handed to handleConnectionError together with the
			// connection.
			lInputStream = this.connection.getInputStream();
		} catch (Exception _e) {
			handleConnectionError(_e, this.connection);
		}

		// The file name is passed so the decompression can be chosen from it.
		lInputStream = getDecompressedStream(this.file, lInputStream);

        this.reader = new BufferedReader(new InputStreamReader(lInputStream, getEncoding()));

        return new LogFileInfo(this.contentLength, this.lastModified);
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
    public String getProtocolName() {
        return "https";
    }


    @Override
    public void releaseResources(boolean _onDispose) {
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
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.V1_2;
    }
    
}
