package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TCP server receiving log messages: each client connection is read by its own thread, and what
 * it receives is queued here until it is read.
 */
public final class ConnectionPool extends MessageSource implements Runnable {

    /** Time a read waits for a message when reads must not block, in milliseconds */
    private static final long READ_TIMEOUT = 50L;

    /**
     * Set to null by close(); the accept loop reads it to tell a shutdown from an accept error.
     */
    private ServerSocket serverSocket;
    private final BlockingQueue<QueueItem> queue;
    private final List<SocketConnection> connections = new CopyOnWriteArrayList<SocketConnection>();
    private final Thread acceptThread;
    /**
     * Volatile, since it may be set from a thread other than the one reading the queue.
     */
    private volatile boolean useTimeout = true;

    private InetAddress senderAddress = null;
    private int senderPort = -1;

    private final AppLogger log;

    /**
     * Starts listening on the given port.
     *
     * @param port the local port
     * @param encoding the charset of the text lines
     * @param binary true to receive serialized logging events, false for text lines
     * @throws IOException if the port can't be listened on
     */
    public ConnectionPool(int port, String encoding, boolean binary) throws IOException {
        super(port, encoding, binary);
        this.serverSocket = new ServerSocket(port);
        // The queue is bounded by the configured size; the read methods drain it one item at a
        // time.
        this.queue = new LinkedBlockingQueue<QueueItem>(AppOptions.socketManagerQueueSize);
        this.log = AppLogger.forName("SocketManager.TCP:" + port);
        this.acceptThread = new Thread(this, "LogMX_SocketServer-" + port);
        // Daemon, so a thread blocked in accept does not keep the JVM running.
        this.acceptThread.setDaemon(true);
        this.acceptThread.start();
    }

    /**
     * Accepts the client connections, and starts reading each of them.
     */
    @Override
    public final void run() {
        while (true) {
            // The field is read once per turn, so the null check and accept use the same socket
            // even if close() runs meanwhile.
            final ServerSocket ss = this.serverSocket;
            if (ss == null) {
                break;
            }
            try {
                // Blocks until a client connects; close() makes it throw, and the next turn sees
                // the null field and stops.
                final Socket socket = ss.accept();
                log.info("Connection from " + socket.getInetAddress() + ":" + socket.getPort());
                final SocketConnection connection = new SocketConnection(socket, queue, this, localPort,
                        socket.getPort(), socket.getInetAddress());
                connections.add(connection);
                connection.start();
            } catch (IOException e) {
                // After close() the field is null, so the error from the closed socket is not
                // logged.
                if (this.serverSocket != null) {
                    log.warningWithCause("Error while accepting a connection", e);
                }
            }
        }
    }

    /**
     * Called by a connection whose reading ended.
     */
    final void connectionClosed(SocketConnection connection) {
        connections.remove(connection);
    }

    /**
     * @return the client connections currently open
     */
    public final List<SocketConnection> getConnections() {
        return connections;
    }

    /**
     * @return the number of client connections currently open
     */
    public final int getCount() {
        return connections.size();
    }

    /**
     * @return the next item received, or null if none came within the read timeout
     */
    private QueueItem next() throws IOException {
        try {
            // With the timeout a read returns null after 50 ms without data; without it, the read
            // waits until an item arrives.
            final QueueItem item = useTimeout ? queue.poll(READ_TIMEOUT, TimeUnit.MILLISECONDS) : queue.take();
            if (item != null) {
                // The sender of the last item read is kept; a read returning null leaves the
                // previous sender in place.
                senderAddress = item.senderAddress;
                senderPort = item.senderPort;
            }
            return item;
        } catch (InterruptedException e) {
            // An interrupted wait reads as no data.
            return null;
        }
    }

    @Override
    public final String readLine() throws IOException {
        final QueueItem item = next();
        // Text mode: the line is the text form of the item's data.
        return item == null ? null : item.data.toString();
    }

    @Override
    public final ParsedEntry readEntry() throws IOException {
        final QueueItem item = next();
        // Binary mode: the data must be a ParsedEntry, or the cast throws ClassCastException.
        return item == null ? null : (ParsedEntry) item.data;
    }

    @Override
    public final void setUseTimeout(boolean useTimeout) {
        this.useTimeout = useTimeout;
    }

    @Override
    public final InetAddress getSenderAddress() {
        return senderAddress;
    }

    @Override
    public final int getSenderPort() {
        return senderPort;
    }

    /**
     * Stops listening and closes the client connections.
     */
    @Override
    public final void close() {
        final ServerSocket ss = this.serverSocket;
        // Nulled before closing, so the accept thread woken by the close exits without logging.
        this.serverSocket = null;
        if (ss != null) {
            try {
                ss.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        // The list hands out a snapshot, so connections removing themselves while closing don't
        // disturb this loop.
        for (SocketConnection connection : connections) {
            connection.close();
        }
        connections.clear();
    }
}
