/*
 * Runs the receive loop of one SocketConnection. It calls read() until the socket field becomes
 * null and queues each non-null result with the sender's address and port. On exit it closes the
 * socket and reports to the owner's connectionClosed.
 */
package unnamed;

import java.io.IOException;

/**
 * A thread reading from the socket in a loop.
 */
final class ReaderThread extends Thread {

	private SocketConnection connection;


    ReaderThread (SocketConnection connection, String name) {
        super(name);
        this.connection = connection;
    }


    @Override
    public final void run() {
        Object obj = null;
        int sleepTimeMillis = 1000;
        while (connection.s != null) {
            try {
                obj = connection.read();
                if (obj != null) {
                    connection.queue.put(new QueueItem(obj, connection.senderAddress, connection.senderPort));
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                
                // Pause with a doubling delay and retry; give up once the delay exceeds 10 seconds.
                if (sleepTimeMillis <= 10000) {
                    try {
                        Thread.sleep(sleepTimeMillis);
                    } catch (InterruptedException e1) {
                    	// ignore
                    }
                    // Delays run 1, 2, 4 and 8 seconds; the next IOException finds 16000 and ends
                    // the loop. A successful read does not reset the delay.
                    sleepTimeMillis <<= 1;
                } else {
	                break;
	            }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                // Interrupted while queueing: that item is lost and reading goes on.
                continue;
            }
        }
        
        connection.log.info("Thread task terminated");
        
        SocketConnection.closeSocket(connection.s);
        connection.s = null;
        
        connection.owner.connectionClosed(connection);
    }

}
