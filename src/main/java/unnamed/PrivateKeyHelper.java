package unnamed;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.Component;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Helpers for the SSH private keys used to log in (public key authentication).
 */
public final class PrivateKeyHelper {

    /** The help page about public key authentication */
    public static final String publicKeyGuidePath = LogMX.getHelpLocation() + "public-key-authentication.html";

    /** A link to that page, for HTML texts */
    public static final String publicKeyGuideLink = "<A href=\"" + new File(publicKeyGuidePath).toURI()
            + "\">public key authentication guide</A>";

    private PrivateKeyHelper() {
    }

    /**
     * @param hasPrivateKey whether a private key is set for the connection
     * @return the SSH authentication methods to try, in order
     */
    public static String buildAuthMethods(boolean hasPrivateKey) {
        // The public key is tried only when a key is set; keyboard-interactive always comes before
        // password.
        return hasPrivateKey ? "publickey,keyboard-interactive,password" : "keyboard-interactive,password";
    }

    /**
     * Checks that a file holds a private key that can be used to log in.
     *
     * @param keyFile the path of the key file
     * @return null if it can be used, else the reason why it can't
     */
    private static String checkKeyFile(String keyFile) {
        final File file = new File(keyFile);
        // isFile is false for a directory as well as for a missing path, so both give the
        // not-found message.
        if (!file.isFile()) {
            return "Unable to find private key file \"" + keyFile + "\".";
        }
        try {
            // Loading the pair with JSch is the validity check; it is disposed at once because
            // only success matters.
            final KeyPair keyPair = KeyPair.load(new JSch(), keyFile);
            keyPair.dispose();
            return null;
        } catch (Exception e) {
            return "Invalid private key file \"" + keyFile + "\": " + e.getMessage()
                    + "\nPlease use a RSA, DSA or ECDSA private key in OpenSSH format.";
        }
    }

    /**
     * Checks a private key file that could not be used, and tells the user why.
     *
     * @param keyFile the path of the key file
     * @param log the logger to write the reason to
     */
    public static void validatePrivateKeyFile(String keyFile, AppLogger log) {
        final String error = checkKeyFile(keyFile);
        if (error != null) {
            // Both logged and shown as an error, whereas registerKeyFile only shows a warning.
            log.severe(error);
            MessageDialogs.showError(error, MainFrame.getInstance());
        }
    }

    /**
     * Checks the private key file set in a user account, and warns the user if it can't be used.
     *
     * @param keyFile the path of the key file
     * @param parent a component of the window to show the warning in, or null
     */
    public static void registerKeyFile(String keyFile, Component parent) {
        final String error = checkKeyFile(keyFile);
        if (error != null) {
            // Without a parent, the main frame owns the warning; otherwise the window that holds
            // the parent does.
            MessageDialogs.showWarning(error,
                    parent == null ? MainFrame.getInstance() : SwingUtilities.getWindowAncestor(parent));
        }
    }
}
