package unnamed;

/**
 * Unchecked exception carrying only a message.
 */
public final class AppException extends RuntimeException {

	public AppException(final String msg) {
		super(msg);
	}

} // End of class AppException
