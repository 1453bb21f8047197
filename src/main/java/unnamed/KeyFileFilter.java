package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for key files. Accepts all files.
 */
final class KeyFileFilter extends FileFilter {

    /**
     * Creates the file filter with the listener.
     *
     * @param kfbl the listener
     */
    KeyFileFilter(final KeyFileBrowseListener kfbl) {
    }

    /** {@inheritDoc} */
    @Override
    public final String getDescription() {
        // The description says *.* because accept() lets every file through.
        return "OpenSSH DSA/RSA/ECDSA private key, PEM format (*.*)";
    }

    /** {@inheritDoc} */
    @Override
    public final boolean accept(final File f) {
        // Every file passes the filter, so the format is never checked here.
        return true;
    }
}
