package unnamed;

import com.tortaria.logmx.mgr.LogFileReader;

/**
 * Raised when no parser fits a file and the user chose to configure a new parser: the load is
 * cancelled, and the reader keeps the first lines read, which the parser setup shows.
 */
public final class UnparsableFileException extends LoadCancelledException
{
	/**
	 * Reader holding the first lines of the file.
	 */
	private final transient LogFileReader reader;

	/**
	 * @param reader the reader holding the first lines of the file.
	 */
	public UnparsableFileException(final LogFileReader reader)
	{
		this.reader = reader;
	}

	/**
	 * @return The reader holding the first lines of the file.
	 */
	public final LogFileReader getReader()
	{
		// Null on an exception that was serialized and read back, since the field is transient.
		return reader;
	}
}
