/*
 * Receives log lines pushed to a local HTTP endpoint instead of reading a file. init takes the
 * listen address, port and path from the LogURL. prepareForReading creates a fresh ReceptionBuffer
 * and registers it with HttpLogServer for that address, port and path. readLine then takes lines
 * from the buffer, and releaseResources unregisters the path. The URL template is static, so every
 * instance, including the HTTPS subclass, shares one.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogStreamManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import javax.swing.Icon;

import unnamed.HttpLogServer;
import unnamed.ReceptionBuffer;

public class HTTPServerManager extends LogStreamManager {


    private HttpLogServer server = null;

    private ReceptionBuffer receptionBuffer = null;


    private String listenAddress = null;
    private int port = -1;
    private String path = null;

    private String currentUrl = null;


    /**
     * Stores the inverse of setHasReadTimeout and is passed to every buffer read.
     */
    private boolean readTimeoutDisabled = false;

    private long fileLastModifDate = 0;


    /**
     * Built on the first getTemplateLogURL call and shared by all instances.
     */
    private static LogURL templateUrl = null;

    public static final Icon fileTypeIcon = getIconFile("gfx_http_server.png");
    public static final Icon fileTypeIcon32x32 = getIconFile("gfx_http_server32.png");


    public HTTPServerManager() {
    }


    @Override
    public void init(LogURL _url, String _parsedUrl) throws Exception {
        final LogURLParameter lListenAddressParam = _url.getParameter("Listen address");
        final LogURLParameter lPortParam = _url.getParameter("Port");
        final LogURLParameter lPathParam = _url.getParameter("Path");

        this.listenAddress = lListenAddressParam.getValue().toString();
        // The cast relies on Port being declared as an INTEGER parameter in the template.
        this.port = ((Integer) lPortParam.getValue());

        this.path = lPathParam.getValue().toString();
        // A leading slash is dropped except when the path is only "/": "/logs" becomes "logs",
        // while "/" stays "/".
        if (this.path.startsWith("/") && this.path.length()>1) {
            this.path = this.path.substring(1);
        }

        this.currentUrl = _parsedUrl;
    }


    @Override
    public String getURLPattern() {
        return this.getProtocolName() + "://" + "{" + "Listen address" + "}" +
                ":" + "{" + "Port" + "}" +
                "/" + "{" + "Path" + "}";
    }


    @Override
    public String getCurrentURL() {
        return this.currentUrl;
    }


    @Override
    public LogURL getTemplateLogURL() {
        if (templateUrl == null) {
            templateUrl = new LogURL();

            final LogURLParameter lListenAddressParam = new LogURLParameter("Listen address", LogURLParameterType.HOST, "*", false);
            lListenAddressParam.setTooltip("IP address or hostname to listen on, or * to listen on all available interfaces");

            templateUrl.addParameter(lListenAddressParam);
            templateUrl.addParameter(new LogURLParameter("Port", LogURLParameterType.INTEGER, 80, true));
            templateUrl.addParameter(new LogURLParameter("Path", LogURLParameterType.FILEPATH));
        }

        return templateUrl;
    }


    @Override
    public LogFileInfo prepareForReading() throws Exception {
        // Each prepare starts with an empty buffer, so nothing received before is carried over.
        this.receptionBuffer = new ReceptionBuffer();

        // isSecure() lets a subclass ask the server for HTTPS on the same address, port and path.
        this.server = HttpLogServer.register(this.listenAddress, this.port, this.path, this.receptionBuffer, isSecure());

        // Incoming data has no known size or modification date, hence -1 and 0.
        return new LogFileInfo(-1, 0);
    }


    public boolean isSecure() {
        return false;
    }


    @Override
    public String readLine() throws Exception {
        // Warn once each time the buffer overflowed, then clear the flag
        if (this.receptionBuffer.isOverflowed()) {
            this.receptionBuffer.setOverflowed(false);

            MessageDialogs.showError(
                    "Reception buffer is full (some log entries were dropped), please reduce incoming logs throughput or increase buffer size\n" +
                    "(\"Options\" > \"Managers\" > button \"Manager options\" > tab \"HTTP Server Manager\").", GuiHelper.getFocusedWindow());
        }

        // Blocks or times out according to readTimeoutDisabled, as the buffer decides.
        return this.receptionBuffer.readLine(this.readTimeoutDisabled);
    }


    @Override
    public void setHasReadTimeout(boolean _hasReadTimeout) {
        this.readTimeoutDisabled = !_hasReadTimeout;
    }


    @Override
    public void releaseResources(boolean _onDispose) {
        // The path is unregistered only when the call is not a dispose. The reference is cleared
        // so a second call does not unregister again.
        if (!_onDispose) {
            if (this.server != null) {
                this.server.unregister(this.path);
                this.server = null;
            }
        }
    }


    @Override
    public long getCurrentFileLastModifDate() throws Exception {
        return this.fileLastModifDate;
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
    public boolean supportLogEntriesExtraction() {
        return false;
    }


    @Override
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.V1_2;
    }


    @Override
    public String getProtocolName() {
        return "http-server";
    }


    @Override
    public String getName() {
        return "HTTP server manager";
    }
    
}
