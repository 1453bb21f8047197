package unnamed;

/**
 * Raised when the user chose to abort the load of a file while it was parsed.
 */
public final class LoadAbortedException extends FileParseException
{
	/**
	 * Whether the user is shown the message of this exception once the load stopped.
	 */
	private final boolean notify;

	/**
	 * Builds an exception whose message is shown to the user.
	 *
	 * @param msg the reason of the abort.
	 */
	public LoadAbortedException(final String msg)
	{
		super(msg);
		// This constructor always sets notify, so every abort built here shows its message to the
		// user.
		this.notify = true;
	}

	/**
	 * @return {@code true} if the message of this exception is to be shown to the user.
	 */
	public final boolean shouldNotify()
	{
		return notify;
	}
}
