package unnamed;

/**
 * Search result ID. Possible values are:
 * <ul>
 * 	<li>WRAPPED_FOUND</li>
 * 	<li>FOUND</li>
 * 	<li>NOT_FOUND</li>
 * </ul>
 *
 */

public final class SearchResult {

	/**
	 * Holder of int constants only; never instantiated.
	 */
	private SearchResult() {
		// Don't instantiate ...
	}
	
	public static final int WRAPPED_FOUND = 1;
	public static final int FOUND = 2;
	public static final int NOT_FOUND = 3;

	/**
	 * Lists the three result codes; nothing shown reads it.
	 */
	private static final int[] VALUES = new int[] { WRAPPED_FOUND, FOUND, NOT_FOUND };
	
}
