package com.tortaria.logmx.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * <p>
 * This class opens a web page in the system browser.
 * </p>
 */
public final class BrowserOpener {

    private Desktop         desktop   = null;
    private boolean         supported = false;

    private static BrowserOpener instance = null;

    /**
     * Any failure, including a headless environment, leaves supported false instead of failing
     * construction.
     */
    private BrowserOpener() {
        try {
            supported = false;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
                supported = true;
            }
        } catch (Throwable t) {
            // Skip on purpose
        }
    }

    /**
     * 
     * @return the single instance
     */
    public static BrowserOpener getInstance() {
        // Lazy creation with no synchronization; calls from several threads at once may build more
        // than one instance.
        if (instance == null) {
            instance = new BrowserOpener();
        }
        return instance;
    }

    /**
     * Opens the given URL in the system browser.
     * 
     * @param url
     */
    public final void open(String url) throws Exception {
        if (supported) {
            desktop.browse(new URI(url));
        } else {
            // Thrown instead of failing silently, so callers can fall back, e.g. show the URL to
            // the user.
            throw new Exception("Cannot open system browser at URL \"" + url + "\"");
        }
    }

    /**
     * 
     * @return the supported
     */
    public final boolean isSupported() {
        return supported;
    }
}
