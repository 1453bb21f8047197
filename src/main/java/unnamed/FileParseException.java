package unnamed;

/**
 * Raised while a file is parsed, when its parsing cannot go on with the current parser: see
 * {@link LayoutException} (the parser does not fit, the next one is tried) and
 * {@link LoadAbortedException} (the whole load stops).
 */
public class FileParseException extends Exception
{
	/**
	 * getMessage returns null for exceptions made with this form.
	 */
	public FileParseException()
	{
	}

	/**
	 * The message is handed to Exception as is, with no cause attached.
	 */
	public FileParseException(final String msg)
	{
		super(msg);
	}
}
