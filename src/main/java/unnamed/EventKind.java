package unnamed;

/**
 * Integer codes for directory events.
 */
public final class EventKind {

	public static final int ADDED = 1, REMOVED = 2;

	private final static int[] codes = new int[] { ADDED, REMOVED };

} // End of class EventKind
