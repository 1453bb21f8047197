package unnamed;

/**
 * Tells the user that a search went round the end (or the start) of the file or of the files.
 */
final class SleepRunnable implements Runnable {

    /** True when the search went on in another file. */
    private final boolean atLastLog;

    /** True for a forward search. */
    private final boolean forward;

    SleepRunnable(final boolean atLastLog, final boolean forward) {
        this.atLastLog = atLastLog;
        this.forward = forward;
    }

    @Override
    public final void run() {
        // The notification takes the direction first, then the file flag, the reverse of the
        // constructor.
        LogViewActions.showWrapNotification(this.forward, this.atLastLog);
    }
}
