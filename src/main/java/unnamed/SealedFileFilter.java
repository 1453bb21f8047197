package unnamed;

import javax.swing.filechooser.FileFilter;

/**
 * Only subclasses in this package can extend this class, through the byte-taking constructor.
 */
abstract class SealedFileFilter extends FileFilter
{
    private SealedFileFilter() { super(); }

    // gives subclasses access to the private constructor
    SealedFileFilter(byte marker) {
        // The marker value is ignored.
        this();
    }
}
