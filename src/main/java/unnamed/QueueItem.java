package unnamed;

import java.net.InetAddress;

/**
 * A message received on a TCP connection, waiting to be read: a text line or an entry, and its
 * sender.
 */
final class QueueItem {

    /**
     * Held as Object because it is either a text line or an entry; readers must test its type.
     */
    final Object data;
    final InetAddress senderAddress;
    final int senderPort;

    QueueItem(Object data, InetAddress senderAddress, int senderPort) {
        this.data = data;
        this.senderAddress = senderAddress;
        this.senderPort = senderPort;
    }
}
