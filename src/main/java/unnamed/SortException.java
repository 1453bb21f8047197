/*
 * Checked exception for a failed table sort, optionally wrapping the underlying cause.
 */
package unnamed;

@SuppressWarnings("serial")
public final class SortException extends Exception {
    public SortException(String message) {
        super(message);
    }

    public SortException(String message, Exception root) {
        super(message, root);
    }
}
