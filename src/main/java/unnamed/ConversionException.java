package unnamed;

/**
 * Thrown when the value a filter tests cannot be read from a log entry.
 */
public final class ConversionException extends Exception {

	/**
	 * @param msg Message shown to the user
	 */
	public ConversionException(final String msg) {
		// Carries no cause; only the message reaches the user.
		super(msg);
	}
}
