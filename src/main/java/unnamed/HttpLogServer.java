package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTP(S) server receiving log lines: each line of the body of a POST (or PUT) request sent
 * to a registered path is added to the reception buffer of that path. One server is started for
 * each listen address and port, and shared by the managers listening there on different paths.
 * The headers set in "managers.properties" (http.server.header.NAME = VALUE) are added to the
 * responses. The HTTPS server uses the keystore set by https.server.keystore.path and
 * https.server.keystore.password, or else a self-signed certificate.
 */
public final class HttpLogServer implements HttpHandler {

    /** Servers started, by "address:port" */
    private static final Map<String, HttpLogServer> servers = new HashMap<String, HttpLogServer>();

    /** Self-signed keystore used when none is set */
    private static final String DEFAULT_KEYSTORE = "/https/default-keystore.p12";
    private static final String DEFAULT_KEYSTORE_PASSWORD = "changeit";

    /**
     * Picks the charset parameter, quoted or not. For example, text/plain; charset="ISO-8859-1"
     * gives ISO-8859-1.
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile(".*charset=\"?([^\";]+)\"?.*", Pattern.CASE_INSENSITIVE);

    private static final AppLogger log = AppLogger.forName("HttpLogServer");

    private final String key;
    private final HttpServer server;
    private final boolean secure;

    /** Reception buffers, by context path */
    private final Map<String, ReceptionBuffer> buffers = new HashMap<String, ReceptionBuffer>();

    private HttpLogServer(String key, HttpServer server, boolean secure) {
        this.key = key;
        this.server = server;
        this.secure = secure;
    }

    /**
     * Registers a path on the server listening on the given address and port, starting the server
     * if needed: the lines posted to this path are added to the given buffer.
     *
     * @param address the address to listen on, "*" for all
     * @param port the port to listen on
     * @param path the path, without leading '/'
     * @param buffer the buffer receiving the lines
     * @param secure true for HTTPS
     * @return the server
     * @throws Exception if the server can't be started, or if the path is already registered
     */
    public static HttpLogServer register(String address, int port, String path, ReceptionBuffer buffer, boolean secure)
            throws Exception {
        // The address text is used as given, so "*" and an explicit address on the same port make
        // different keys.
        final String key = address + ":" + port;
        // Lookup, creation and registration all run under this lock, so two managers can't start
        // two servers on one key.
        synchronized (servers) {
            HttpLogServer logServer = servers.get(key);
            // One address and port can't serve both HTTP and HTTPS; a mismatch is refused before
            // anything is created.
            if (logServer != null && logServer.secure != secure) {
                throw new Exception("Port " + port + " is already used by an HTTP" + (logServer.secure ? "S" : "")
                        + " server manager");
            }
            if (logServer == null) {
                final InetSocketAddress socketAddress = "*".equals(address) ? new InetSocketAddress(port)
                        : new InetSocketAddress(address, port);
                final HttpServer server;
                if (secure) {
                    // A backlog of 0 uses the system default.
                    final HttpsServer httpsServer = HttpsServer.create(socketAddress, 0);
                    httpsServer.setHttpsConfigurator(new HttpsConfigurator(createSslContext()));
                    server = httpsServer;
                } else {
                    server = HttpServer.create(socketAddress, 0);
                }
                // Requests run on pooled threads, so handle() may run concurrently; it reads the
                // buffers under their lock.
                server.setExecutor(Executors.newCachedThreadPool());
                logServer = new HttpLogServer(key, server, secure);
                // The server is added to the map only after it has started; if create or start
                // throws, the map is unchanged.
                server.start();
                servers.put(key, logServer);
                log.info("HTTP" + (secure ? "S" : "") + " server started on " + key);
            }
            final String contextPath = contextPath(path);
            synchronized (logServer.buffers) {
                if (logServer.buffers.containsKey(contextPath)) {
                    throw new Exception("Path \"" + contextPath + "\" is already used on " + key);
                }
                logServer.buffers.put(contextPath, buffer);
                // This same object handles every context; handle() finds the buffer from the
                // context path.
                logServer.server.createContext(contextPath, logServer);
            }
            return logServer;
        }
    }

    private static String contextPath(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * Unregisters a path; the server is stopped when no path is left.
     *
     * @param path the path given to {@link #register}
     */
    public void unregister(String path) {
        // Locks are taken in the same order as in register, servers then buffers, so the two
        // methods can't deadlock each other.
        synchronized (servers) {
            final String contextPath = contextPath(path);
            synchronized (buffers) {
                // An unknown path is ignored, but it still stops the server if no path is left.
                if (buffers.remove(contextPath) != null) {
                    server.removeContext(contextPath);
                }
                if (!buffers.isEmpty()) {
                    return;
                }
            }
            servers.remove(key);
            // A delay of 0 stops the server without waiting for exchanges in progress.
            server.stop(0);
            log.info("HTTP" + (secure ? "S" : "") + " server stopped on " + key);
        }
    }

    private static SSLContext createSslContext() throws Exception {
        final String path = System.getProperty("https.server.keystore.path");
        final String password = System.getProperty("https.server.keystore.password");
        final KeyStore keyStore;
        final char[] pwd;
        if (path != null && path.trim().length() != 0) {
            // A missing password gives an empty one. The same characters open both the keystore
            // and its key.
            pwd = password == null ? new char[0] : password.trim().toCharArray();
            // File names ending in ".p12" load as PKCS12; other files use the JVM's default
            // keystore type.
            keyStore = KeyStore.getInstance(path.trim().toLowerCase().endsWith(".p12") ? "PKCS12" : KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(path.trim())) {
                keyStore.load(in, pwd);
            }
        } else {
            pwd = DEFAULT_KEYSTORE_PASSWORD.toCharArray();
            keyStore = KeyStore.getInstance("PKCS12");
            // The default keystore is read from the classpath.
            try (InputStream in = HttpLogServer.class.getResourceAsStream(DEFAULT_KEYSTORE)) {
                if (in == null) {
                    throw new IOException("Default keystore \"" + DEFAULT_KEYSTORE + "\" not found");
                }
                keyStore.load(in, pwd);
            }
        }
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pwd);
        final SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults; only the server key is
        // supplied.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Adds the lines of a POST or PUT body to the buffer of the path; answers other requests
     * (e.g. the OPTIONS requests of browsers) with the headers only.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // The configured headers go on every response, including 404 and 405.
            for (Map.Entry<String, String> header : AppOptions.getHttpHeaders().entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            final String method = exchange.getRequestMethod();
            if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
                final ReceptionBuffer buffer;
                synchronized (buffers) {
                    // The buffer is found by the context path, not the request URI, so posts to
                    // any sub-path of a registered path go into its buffer.
                    buffer = buffers.get(exchange.getHttpContext().getPath());
                }
                if (buffer == null) {
                    // The path may have been unregistered while the request was arriving. -1 sends
                    // no body.
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                // The body is read as UTF-8 unless Content-Type names a charset that is supported.
                Charset charset = StandardCharsets.UTF_8;
                final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null) {
                    final Matcher m = CHARSET_PATTERN.matcher(contentType);
                    if (m.matches() && Charset.isSupported(m.group(1))) {
                        charset = Charset.forName(m.group(1));
                    }
                }
                final BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), charset));
                String line;
                // Lines are added as they are read. If the body fails midway, its first lines stay
                // in the buffer and no 200 is sent.
                while ((line = reader.readLine()) != null) {
                    buffer.addLine(line);
                }
                exchange.sendResponseHeaders(200, -1);
            } else if ("OPTIONS".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.getResponseHeaders().add("Allow", "POST, PUT, OPTIONS");
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            // Closing in finally ends the exchange even when reading or responding throws.
            exchange.close();
        }
    }
}
