package unnamed;

/**
 * Task implementation to refresh a filter.
 *
 */
final class RefreshFilterTask implements Runnable {
	/**
	 * The filter panel itself.
	 */
	private FilterRowPanel filter = null;

	/**
	 * Constructor.
	 */
	RefreshFilterTask(FilterPanel filterPanel, FilterRowPanel filter) {
		// Only the filter panel is kept; the owner argument is unused.
		this.filter = filter;
	}

	/**
	 * Runnable implementation.
	 */
	@Override
	public final void run() {
		try {
			// Runs later so the field change has been laid out before the popup opens.
			this.filter.showOperatorPopup();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
