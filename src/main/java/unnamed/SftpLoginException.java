package unnamed;

/**
 * The SSH server was reached but refused the login (e.g. a wrong password), as opposed to a
 * server that could not be reached.
 */
public final class SftpLoginException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underlying failure as the cause, so its trace is kept.
     */
    public SftpLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
