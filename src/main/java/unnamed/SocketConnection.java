package unnamed;

import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

/**
 * Handles socket and receiving data from it.
 */
public final class SocketConnection {

    /**
     * Accepted socket.
     */
    Socket s = null;

    /**
     * Queue to receive data from socket.
     */
    final BlockingQueue<QueueItem> queue;

    /**
     * Owner manager.
     */
    final ConnectionPool owner;

    /**
     * A thread reading from the socket in a loop.
     */
    private final Thread t;

    /**
     * If `true`, receive and interpret incoming binary data.
     */
    private final boolean binary;

    final InetAddress senderAddress;

    final int senderPort;

    private BufferedReader br = null;
    private ObjectInputStream ois = null;

    private long connectedAt = 0L;
    
    final AppLogger log;


    /**
     * Builds a new manager for the given socket.
     */
    public SocketConnection(Socket socket, BlockingQueue<QueueItem> queue, final ConnectionPool owner,
    		int serverPort, int senderPort, InetAddress senderAddress) throws IOException {
        this.s = socket;
        this.queue = queue;
        this.owner = owner;
        this.senderPort = senderPort;
        this.senderAddress = senderAddress;
        
        this.binary = owner.binary;
        this.connectedAt = System.currentTimeMillis();

        String suffix = "TCP:" + serverPort + "<-" + (senderPort);
        log = AppLogger.forName("SocketManager." + suffix);

        if (binary) {
            ois = new ObjectInputStream(new BufferedInputStream(this.s.getInputStream()));
            ois.setObjectInputFilter(Deserializer.FILTER);
        } 
        else {
            br = new BufferedReader(new InputStreamReader(this.s.getInputStream(),
                        		owner.encoding));
        }

        t = new ReaderThread(this, "LogMX_" + suffix);
    }
    
    final void start() {
    	
    	this.t.start();
    }
    


    /**
     * Closes this. Does not wait for the read() operation or for the internal
     * thread to terminate.
     */
    final void close() {
        Socket s = this.s;
        this.s = null;
        closeSocket(s);
    }


    /**
     * Reads a log entry.
     */
    final Object read() throws IOException {
        if (s == null) return null;

        if (log.isLoggable(Level.FINE)) log.fine(
        			"Reading... (timeout=" + s.getSoTimeout() + ")");

        Object obj = null;

        if (binary) {
	    	// binary data
            if (ois == null) return null;
            
            try {
                obj = ois.readObject();
                if (log.isLoggable(Level.FINE)) log.fine(
                		"Read [" + obj + "]" + (obj == null ? "" : (" (" + obj.getClass() + ")")));

                if (obj == null) {
                    closeSocket(s);
                    s = null;
                    return null;
                }
            } 
            catch (SocketTimeoutException e) {
            	// read() operations only block for the duration of the specified timeout
                obj = null;
                log.info("SocketTimeoutException");
            } 
            catch (EOFException e) {
                log.info("EOFException");
                throw e;
            } 
            catch (ClassNotFoundException e) {
                Deserializer.reportError(e);
                obj = null;
            } 
            catch (NoClassDefFoundError e) {
            	Deserializer.reportError(e);
                obj = null;
            }

            // Deserialize the log entry, if any.
            obj = Deserializer.toEntry(obj);
        } 
        else {
        	// text data
            if (br == null) return null;
            try {
                obj = br.readLine();
                if (obj == null) {
                    // End of stream reached
                    closeSocket(s);
                    s = null;
                    return null;
                }
            } 
            catch (SocketTimeoutException e) {
            	// read() operations only block for the duration of the specified timeout
                if (log.isLoggable(Level.FINE)) log.fine(
                		"No data read within allowed timeframe (read time-out)");
                obj = null;
            } 
            catch (SocketException e) {
                if (s != null) {
                    System.err.println("SocketException: " + e.getMessage());
                    closeSocket(s);
                    s = null;
                }
                return null;
            }
            if (log.isLoggable(Level.FINE)) log.fine(
            		"Received line:" + obj);
        }
        if (obj != null) {
            owner.lastReceivedTime = System.currentTimeMillis();
        }
        return obj;
    }


    /**
     * Closes a socket, ignoring IOExceptions.
     */
    static final void closeSocket(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
    }


    public final long getConnectedAt() {
        return connectedAt;
    }

    
    /**
     * Getter
     */
    public final InetAddress getAddress() {
    	return this.senderAddress;
    }
    
    /**
     * Getter
     */
    public final int getPort() {
    	return this.senderPort;
    }

}
