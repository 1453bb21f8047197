package unnamed;

/**
 * Kind of statistics chart.
 */
public enum ChartType {
	/**
	 * Distribution of the entries among the values of a field (e.g. how many entries per level).
	 */
	DISTRIBUTION,

	/**
	 * Entries over time, aggregated per time scale.
	 */
	ACTION
}
