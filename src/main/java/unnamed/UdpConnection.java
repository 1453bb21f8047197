/*
 * Receives UDP datagrams on one local port and hands out each datagram's payload either as text
 * lines or as deserialized log entries. readLine and readEntry call receive, which waits for one
 * datagram, records the sender and the arrival time, and wraps the payload in a new reader. When
 * that reader runs dry, one more datagram is fetched. Reads run under the lock object passed in,
 * so every caller sharing that object is serialized. After close, receive returns false and the
 * read methods return null.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * The server-side manager for one UDP socket.
 */
public final class UdpConnection extends MessageSource {

    /**
     * UDP socket.
     */
    private DatagramSocket s;

    /**
     * Unit of data to read.
     */
    private DatagramPacket packet = null;

    private BufferedReader br = null;

    private ObjectInputStream ois = null;

    /**
     * Allocated on first receive and reused for every datagram; a DatagramPacket drops any bytes
     * beyond this 131072-byte length.
     */
    private byte[] buffer = null;

    /**
     * Stays null, and senderPort stays -1, until the first datagram arrives; both are overwritten
     * only by a successful receive.
     */
    private InetAddress sender = null;

    private int senderPort = -1;
    
	// synchronization lock
 	private final Object lock;
    
    private final AppLogger log;


    /**
     * Creates a new manager.
     */
    public UdpConnection(int localPort, String encoding, Object lock, boolean binary) throws Exception {
    	super(localPort, encoding, binary);
    	
    	this.s = new DatagramSocket(localPort);
    	// Sets the operating system's receive buffer, which holds datagrams that arrive between
    	// calls to receive.
    	s.setReceiveBufferSize(AppOptions.socketManagerBufSize);
    	this.lock = lock;  
    	
    	String name = "SocketManager.UDP:" + localPort;
    	log = AppLogger.forName(name);
    }


    /**
     * Closes the socket.
     */
    @Override
    public final void close() {
        try {
            // Dropping the buffer is harmless because receive returns false once s is null, before
            // it reads into the buffer.
            buffer = null;
            if (s != null) s.close();
            s = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final String readLine() throws IOException {
    	synchronized(lock) {
	        if (log.isLoggable(Level.FINE)) log.fine(
	        			"Reading line...");
	
	        if (br == null) {
	        	if (!receive()) return null;
	        }
	        
	        String line = br.readLine();
	        if (line == null) {
	        	// A datagram can hold several lines. The current reader is drained first, and only
	        	// then is at most one new datagram tried in the same call.
	        	receive(); // Receive again if reached end of current buffer
	            if (br == null) return null;
	            line = br.readLine();
	        }

	        return line;
    	}
    }


    @Override
    public final ParsedEntry readEntry() throws IOException {
    	synchronized(lock) {
	        if (br == null) {
	        	if (!receive()) return null;
	        }
	
	        Object obj = null;
	        try {
	        	obj = ois.readObject();
                if (log.isLoggable(Level.FINE)) log.fine("Read [" + obj + "]" + (obj == null ? "" : (" (" + obj.getClass() + ")")));
                
                // A null object means the stream held nothing more, so the next datagram is
                // received and read once.
                if (obj == null) {
		        	receive();
		            if (br == null) return null;
		            obj = ois.readObject();
	                if (log.isLoggable(Level.FINE)) log.fine("Read 2 [" + obj + "]" + (obj == null ? "" : (" (" + obj.getClass() + ")")));
                }
	            
	        } 
            catch (ClassNotFoundException e) {
                e.printStackTrace();
                Deserializer.reportError(e);
                return null;
            } 
	        
	        // Deserialize the log entry, if any.
    		return Deserializer.toEntry(obj);
    	}
    }


    /**
     * Waits for one datagram and prepares a reader over its content.
     */
    private boolean receive() throws IOException {
    	synchronized(lock) {
	        if (buffer == null) buffer = new byte[131072];
	        // Checked after the lazy buffer allocation so that a closed connection makes callers
	        // return null instead of blocking.
	        if (s == null) return false;
	
	        packet = new DatagramPacket(buffer, 131072);
	        try {
				if (log.isLoggable(Level.FINE)) log.fine("Waiting for datagram...");
	            s.receive(packet);
		        sender = packet.getAddress();
		        senderPort = packet.getPort();
	        }
	        catch (SocketTimeoutException e) {
				// read() operations only block for the duration of the specified timeout
	            br = null;
	            log.fine("SocketTimeoutException");
	            // Clearing br makes the next readLine wait for a fresh datagram instead of
	            // rereading an exhausted one.
	            return false;
	        }
	        catch (SocketException e) {
	            // Printed only while the socket is still open; an exception raised because close
	            // already cleared s stays silent.
	            if (s != null) {
	                e.printStackTrace();
	            }
	            return false;
	        }
	
	        // Updated only when a datagram actually arrives, never on a timeout.
	        super.lastReceivedTime = System.currentTimeMillis();
	
	        if (super.binary) {
	            // binary data
	            ois = new ObjectInputStream(new ByteArrayInputStream(
	                    packet.getData(), 0, packet.getLength()));
	            // The filter is checked on each object read from this packet's stream, before the
	            // object is returned.
	            ois.setObjectInputFilter(Deserializer.FILTER);
	        } else {
	            // text data
	            String s = new String(packet.getData(), 0, packet.getLength(),
	                    							super.encoding);
	            if (log.isLoggable(Level.FINE)) log.fine("Received line:" + s);
	            // The whole payload is decoded in one pass with the configured charset, and then
	            // split into lines by the reader.
	            br = new BufferedReader(new StringReader(s));
	        }
	        return true;
    	}
    }
    

    /**
     * Sets socket read timeout
     */
    @Override
    public final void setUseTimeout(boolean useTimeout) {
        try {
            if (s != null) {
                // 50 ms makes each receive give up quickly with SocketTimeoutException, while 0
                // makes DatagramSocket block with no limit.
                int timeout = useTimeout ? 50 : 0;
                if (log.isLoggable(Level.FINE)) log.fine(
                		"timeout=" + timeout);
                s.setSoTimeout(timeout);
            }
	    } 
	    catch (SocketException e) {
	        e.printStackTrace();
	    }
    }


    /**
     * Getter.
     */
    @Override
    public final InetAddress getSenderAddress() {
        return sender;
    }
    
    
    /**
     * Getter.
     */
    @Override
    public final int getSenderPort() {
        return senderPort;
    }

}
