package unnamed;

/**
 * An exception whose message is meant for the user as it is (e.g. "no entry found"), rather than
 * a failure to report with its technical details.
 */
public final class UserMessageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message for the user
     * @param information true if the message is an information rather than an error
     */
    public UserMessageException(String message, boolean information) {
        // The message is passed on unchanged, since it is shown to the user as written.
        super(message);
    }
}
