package unnamed;

/**
 * Thrown when the date of a log entry can't be used to put it in date order among the entries of
 * merged files.
 */
public final class EntryDateException extends Exception {

	public EntryDateException(String message) {
		// Only a message is carried; no cause is attached.
		super(message);
	}
}
