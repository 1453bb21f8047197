package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.ProxySettings;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The proxy of the system, and the proxy settings of the options applied to this process and
 * to the connections of the managers.
 */
public final class SystemProxyInfo {

    /** The proxy found in the system settings, detected once */
    private static ProxySettings systemSettings = null;

    /** The default selector of the process, which follows the system settings */
    private static ProxySelector defaultSelector = null;

    /** The selector used when no proxy applies: every connection is direct */
    private static final ProxySelector DIRECT_SELECTOR = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    };

    private SystemProxyInfo() {
    }

    /**
     * Detects the HTTP proxy of the system settings, before this process sets its own.
     */
    private static synchronized ProxySettings getSystemSettings() {
        // Detected once per process and cached; the method is synchronized so concurrent callers
        // don't detect twice.
        if (systemSettings == null) {
            final ProxySettings ps = new ProxySettings();
            ps.setSystemProxy(true);
            // Makes the default selector consult the proxy settings of the operating system.
            System.setProperty("java.net.useSystemProxies", "true");
            // Kept so that applySettings can reinstate it after the direct selector was installed.
            defaultSelector = ProxySelector.getDefault();
            try {
                // Only the first HTTP proxy with a socket address is taken; SOCKS and direct
                // entries are skipped.
                final List<Proxy> proxies = ProxySelector.getDefault().select(new URI("http://www.example.com/"));
                for (Proxy proxy : proxies) {
                    if (proxy.type() == Proxy.Type.HTTP && proxy.address() instanceof InetSocketAddress) {
                        final InetSocketAddress address = (InetSocketAddress) proxy.address();
                        ps.setUseProxy(true);
                        ps.setHost(address.getHostString());
                        ps.setPort(address.getPort());
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed detection still caches the settings as filled so far; detection is not
                // tried again.
                e.printStackTrace();
            }
            systemSettings = ps;
        }
        return systemSettings;
    }

    /**
     * @return the settings used when none were saved: the system proxy
     */
    public static ProxySettings getDefaultSettings() {
        // A new object on each call, so callers can change it freely.
        final ProxySettings ps = new ProxySettings();
        ps.setUseProxy(true);
        ps.setSystemProxy(true);
        return ps;
    }

    /**
     * @return a description of the system proxy, for the GUI
     */
    public static String describe() {
        final ProxySettings ps = getSystemSettings();
        if (!ps.useProxy()) {
            return "no proxy found";
        }
        return "HTTP proxy " + ps.getHost() + ":" + ps.getPort();
    }

    /**
     * Gives the proxy settings for a connection of a manager to the given host, from the settings
     * of the options: no proxy when none is used, when managers don't use the proxy or when the
     * host is reached directly; the system proxy when it is the one chosen.
     *
     * @param host the host to connect to
     * @param protocolName the protocol of the connection
     * @param managerClass the class of the manager connecting
     * @return the settings to use (the password in its stored form)
     */
    public static ProxySettings getProxySettings(String host, String protocolName, Class<?> managerClass) {
        final ProxySettings options = AppOptions.proxySettings;
        // A new, unset ProxySettings is returned in each of these cases.
        if (options == null || !options.useProxy() || options.isNoProxyForLogMgrs() || options.isNoProxyHost(host)) {
            return new ProxySettings();
        }
        if (options.isSystemProxy()) {
            final ProxySettings system = getSystemSettings();
            // Only the use flag, host and port come from the system proxy; no login is copied.
            final ProxySettings ps = new ProxySettings();
            ps.setUseProxy(system.useProxy());
            ps.setHost(system.getHost());
            ps.setPort(system.getPort());
            return ps;
        }
        return (ProxySettings) options.clone();
    }

    /**
     * Applies the proxy settings of the options to this process (the HTTP and HTTPS connections
     * it opens), including the proxy login.
     */
    public static void applySettings() {
        // Called first so that the default selector is captured before this method replaces it.
        final ProxySettings system = getSystemSettings();
        final ProxySettings options = AppOptions.proxySettings;
        ProxySettings used = null;
        if (options != null && options.useProxy()) {
            used = options.isSystemProxy() ? system : options;
        }
        // Without a usable host the process connects directly: the proxy properties are cleared,
        // every URI goes to the direct selector and no proxy login is offered.
        if (used == null || !used.useProxy() || used.getHost() == null || used.getHost().length() == 0) {
            for (String scheme : new String[] { "http", "https" }) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
            System.clearProperty("http.nonProxyHosts");
            ProxySelector.setDefault(DIRECT_SELECTOR);
            Authenticator.setDefault(null);
            return;
        }
        // Reinstates the kept default selector, since an earlier call may have installed the
        // direct one.
        ProxySelector.setDefault(defaultSelector);
        for (String scheme : new String[] { "http", "https" }) {
            System.setProperty(scheme + ".proxyHost", used.getHost());
            System.setProperty(scheme + ".proxyPort", Integer.toString(used.getPort()));
        }
        // Loopback hosts always bypass the proxy, then the hosts of the options: e.g. a.local
        // gives localhost|127.*|[::1]|a.local. This property applies to HTTPS too.
        final StringBuilder nonProxyHosts = new StringBuilder("localhost|127.*|[::1]");
        // options is not null here, since used is only set from it; empty entries are skipped so
        // no empty alternative is added.
        for (String host : options.getNoProxyHosts()) {
            if (host.length() != 0) {
                nonProxyHosts.append('|').append(host);
            }
        }
        System.setProperty("http.nonProxyHosts", nonProxyHosts.toString());
        if (used.useLogin()) {
            final String login = used.getLogin();
            // Decrypted once here and kept by the authenticator for later challenges.
            final char[] password = LogFileEntry.decryptPassword(used.getPasswd());
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // Answers proxy challenges only, so the proxy login is never sent to a web
                    // server asking for its own credentials.
                    if (getRequestorType() != RequestorType.PROXY) {
                        return null;
                    }
                    return new PasswordAuthentication(login, password);
                }
            });
        } else {
            // Removes any authenticator installed by an earlier call.
            Authenticator.setDefault(null);
        }
    }
}
