package unnamed;

import com.tortaria.logmx.business.ParsedEntry;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A source of log messages received on a local port (TCP or UDP): plain text lines, or
 * serialized logging events turned into entries.
 */
public abstract class MessageSource {

    /** Local port receiving the messages */
    protected final int localPort;

    /** Charset of the text lines received */
    protected final String encoding;

    /** Whether serialized logging events are received, else text lines */
    protected final boolean binary;

    /** Time the last message was received (milliseconds), -1 if none yet */
    protected volatile long lastReceivedTime = -1;

    /**
     * Subclasses pass the port, the charset and the mode. The charset only matters for text lines,
     * and binary tells whether readEntry or readLine fits this source.
     */
    protected MessageSource(int localPort, String encoding, boolean binary) {
        this.localPort = localPort;
        this.encoding = encoding;
        this.binary = binary;
    }

    /**
     * Stops receiving and frees the port.
     */
    public abstract void close();

    /**
     * @return the next text line received, or null if none (when reads don't block)
     * @throws IOException if receiving fails
     */
    public abstract String readLine() throws IOException;

    /**
     * @return the next logging event received, as an entry, or null if none (when reads don't
     *         block)
     * @throws IOException if receiving fails
     */
    public abstract ParsedEntry readEntry() throws IOException;

    /**
     * @param useTimeout true if reads must return soon when nothing is received, false if they
     *        block until a message arrives
     */
    public abstract void setUseTimeout(boolean useTimeout);

    /**
     * @return the address of the sender of the last message
     */
    public abstract InetAddress getSenderAddress();

    /**
     * @return the port of the sender of the last message
     */
    public abstract int getSenderPort();

    /**
     * @return the time the last message was received (milliseconds), -1 if none yet
     */
    public final long getLastModifDate() {
        // The field is volatile, so a time written on another thread is seen here without locking;
        // it stays -1 until the first message.
        return lastReceivedTime;
    }
}
