package unnamed;

/**
 * Entries a statistics chart is computed from.
 */
public enum ChartInput {
	/**
	 * Every entry of the tab.
	 */
	ALL_ENTRIES,

	/**
	 * The entries shown, once filters are applied.
	 */
	DISPLAYED_ENTRIES,

	/**
	 * The selected entries.
	 */
	SELECTED_ENTRIES
}
