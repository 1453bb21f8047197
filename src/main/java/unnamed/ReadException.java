package unnamed;

/**
 * Raised when a Manager fails to read the logs (I/O error).
 */
public final class ReadException extends Exception
{
	/**
	 * @param cause the error of the Manager.
	 */
	public ReadException(final Throwable cause)
	{
		// The message is read from the cause, so the cause must not be null.
		super(cause.getMessage(), cause);
	}
}
