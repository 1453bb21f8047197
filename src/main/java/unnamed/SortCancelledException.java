package unnamed;

/**
 * Thrown when a sort asked on the entries table is refused; the sort orders are then cleared.
 */
final class SortCancelledException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries a message only; no cause is kept.
     */
    SortCancelledException(final String message) {
        super(message);
    }
}
