package unnamed;

/**
 * Apply the filters or show the date picker after a date range change.
 *
 */
final class AfterFilterChangeTask implements Runnable {
	/**
	 * The parent filter panel instance.
	 */
	private FilterPanel filterPanel = null;

	/**
	 * Set via constructor.
	 */
	private boolean apply = false;

	/**
	 * Parameterized constructor.
	 * @param filterPanel the parent instance
	 * @param apply set via constructor.
	 */
	AfterFilterChangeTask(FilterPanel filterPanel, boolean apply) {
		this.filterPanel = filterPanel;
		this.apply = apply;
	}

	/**
	 * Runnable implementation.
	 */
	@Override
	public final void run() {

		if (this.apply) {
			this.filterPanel.applyFilters(true, false);
		} else {
			// The start-date filter is second to last because setDateRange appended from/to as the
			// final two panels.
			this.filterPanel.filters.get(this.filterPanel.filters.size() - 2).showDatePicker();
		}

	}
}
