package unnamed;

import com.tortaria.logmx.util.AppUtils;

/**
 * Task to autofresh the logs of a tab.
 */
final class AutoRefreshTask implements Runnable {
	/**
	 * Parent frame.
	 */
	private MainFrame owner;
	
	/**
	 * Tab entry.
	 */
	private LogTab entry;

	/**
	 * Create an AutoRefreshTask for the specified entry in the given frame.
	 * 
	 * @param owner Frame containing the tabbed pane.
	 * @param entry LogTab to refresh.
	 */
	AutoRefreshTask(MainFrame owner, LogTab entry) {
		this.owner = owner;
		this.entry = entry;
	}

	/**
	 * Perform the release of the tab.
	 */
	@Override
	public final void run() {
		try {
			// A ConfigException here means this tab's logs cannot be auto-refreshed, and the user
			// is told in a dialog instead.
			owner.getController().setAutoReload(entry, true);
		} catch (ConfigException ce) {
			AppUtils.showProDialog(owner, "Auto-refresh feature unavailable for these logs in this Evaluation Version.");
		}
	}
}
