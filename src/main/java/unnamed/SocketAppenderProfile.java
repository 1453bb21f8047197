package unnamed;

/**
 * A way log events are sent to the socket manager (TCP or UDP, serialized or text), with the
 * logging frameworks whose socket appenders send that way, and whether the JARs needed to read
 * their serialized events are missing.
 */
final class SocketAppenderProfile {

    final String name;
    /**
     * One flag per logging framework: true when that framework's socket appender sends events this
     * way.
     */
    final boolean logbackSupported;
    final boolean log4j1Supported;
    final boolean log4j2Supported;

    /**
     * Not final and false until set, unlike the support flags fixed at construction.
     */
    boolean logbackJarsMissing = false;
    boolean log4j1JarsMissing = false;
    boolean log4j2JarsMissing = false;

    SocketAppenderProfile(String name, boolean logbackSupported, boolean log4j1Supported, boolean log4j2Supported) {
        this.name = name;
        this.logbackSupported = logbackSupported;
        this.log4j1Supported = log4j1Supported;
        this.log4j2Supported = log4j2Supported;
    }
}
