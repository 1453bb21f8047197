/*
 * Runs the HTTP log server manager in secure mode. Its isSecure() returns true, and
 * HTTPServerManager passes that flag to HttpLogServer.register when it starts listening; it also
 * sets its own name, "https-server" protocol and icons.
 */
package com.tortaria.logmx.mgr.managers;

import javax.swing.Icon;

public class HTTPSServerManager extends HTTPServerManager {


    private static Icon fileTypeIcon3 = getIconFile("gfx_https_server.png");
    public static final Icon fileTypeIcon32x323 = getIconFile("gfx_https_server32.png");


    public HTTPSServerManager() {
    }


    @Override
    public Icon getFileTypeIcon() {
        return fileTypeIcon3;
    }


    @Override
    public Icon getFileTypeIcon32x32() {
        return fileTypeIcon32x323;
    }


    @Override
    public String getProtocolName() {
        return "https-server";
    }


    @Override
    public final boolean isSecure() {
        return true;
    }


    @Override
    public String getName() {
        return "HTTPS server manager";
    }
    
}
