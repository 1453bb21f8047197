package unnamed;

import java.io.EOFException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;

/**
 * Helpers for the FTP managers: server replies for error messages, connection errors and paths.
 */
public final class FtpErrorHelper {

    private FtpErrorHelper() {
    }

    /**
     * @param client an FTP client
     * @return the last reply of the server, for an error message ("" if none)
     */
    public static String getServerReply(FTPClient client) {
        if (client == null) {
            return "";
        }
        final String reply = client.getReplyString();
        // A reply made only of whitespace counts as none.
        if (reply == null || reply.trim().length() == 0) {
            return "";
        }
        return "Server reply: " + reply.trim();
    }

    /**
     * Tells whether an error comes from a lost connection (closed by the server, timed out or
     * reset), after which a reconnection may succeed.
     *
     * @param e the error
     * @return true for a connection error
     */
    public static boolean isConnectionError(Throwable e) {
        // Walks the cause chain, so a socket error wrapped in another exception still counts.
        for (Throwable t = e; t != null; t = t.getCause()) {
            // SocketTimeoutException is not a SocketException, so it has to be listed separately.
            if (t instanceof FTPConnectionClosedException || t instanceof SocketException
                    || t instanceof SocketTimeoutException || t instanceof EOFException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /**
     * Splits a file path into its directory and its file name: "/a/b/f.log" gives "/a/b" and
     * "f.log", "/f.log" gives "/" and "f.log".
     *
     * @param path the file path
     * @return the directory and the file name
     */
    public static String[] splitPath(String path) {
        // A path with no slash is put in the root: "f.log" gives "/" and "f.log". A trailing slash
        // gives an empty name: "/a/" gives "/a" and "".
        final int idx = path.lastIndexOf('/');
        if (idx < 0) {
            return new String[] { "/", path };
        }
        final String dir = idx == 0 ? "/" : path.substring(0, idx);
        return new String[] { dir, path.substring(idx + 1) };
    }
}
