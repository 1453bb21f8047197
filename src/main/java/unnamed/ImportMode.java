package unnamed;

/**
 * What an import does with an imported item that has the same name as a local one.
 */
public enum ImportMode {
	/**
	 * Ask the user for each such item.
	 */
	ASK,

	/**
	 * Keep the local item.
	 */
	KEEP_LOCAL,

	/**
	 * Replace the local item with the imported one.
	 */
	REPLACE
}
