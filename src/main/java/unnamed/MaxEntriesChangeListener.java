package unnamed;

import com.tortaria.logmx.AppOptions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MaxEntriesChangeListener implements ChangeListener {

	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;

	/**
	 * Default constructor.
	 * 
	 * @param panel
	 *            Auto-refresh panel to update
	 */
	MaxEntriesChangeListener(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {

		// Change detected, check for limit exceeding
		int count = panel.maxEntries.getValue();
		// checkLimit may reset the field. In that case the old count is not applied or saved.
		boolean exceeded = panel.checkLimit();
		if (!exceeded) {

			// Change maximum number of entries, trim, and update progress bar
			panel.logView.setMaxEntries(count);
			// Trimming follows setMaxEntries, so it applies the new maximum.
			panel.display.trimLogEntries(panel.logView);
			panel.updateProgress();
			AppOptions.autoRefreshEntriesLimit = count;
		}

	}

}
