package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Navigate to the selection.
 *
 */
final class NavigateToEntryTask implements Runnable {
	/**
	 * The parent filter panel instance.
	 */
	private FilterPanel filterPanel = null;
	/**
	 * the entry itself.
	 */
	private LogEntry entry = null;

	/**
	 * Parameterized ctor.
	 * @param filterPanel the parent instance
	 * @param entry the entry itself.
	 */
	NavigateToEntryTask(FilterPanel filterPanel, LogEntry entry) {
		this.filterPanel = filterPanel;
		this.entry = entry;
	}

	/**
	 * Run task.
	 */
	@Override
	public final void run() {
		// Reselects the entry through the controller after filtering has replaced the visible
		// entries.
		this.filterPanel.controller.getController().focusEntry(this.entry, null, null, true, false, false);
	}
}
