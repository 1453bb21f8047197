package unnamed;

/**
 * Raised when the load of a file was cancelled before it ended.
 */
public class LoadCancelledException extends Exception
{
	public LoadCancelledException()
	{
		// The message is fixed; a cancellation carries no reason of its own.
		super("Load cancelled");
	}
}
