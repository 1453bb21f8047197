package unnamed;

import javax.swing.JScrollBar;

final class ScrollToBottomTask implements Runnable {

	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;

	/**
	 * Default constructor.
	 * 
	 * @param panel
	 *            Auto-refresh panel to update
	 */
	ScrollToBottomTask(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void run() {

		// Get vertical scrollbar
		JScrollBar scrollbar = panel.logView.getScrollPane().getVerticalScrollBar();
		// Setting the maximum value shows the last rows. This runs on the event dispatch thread.
		scrollbar.setValue(scrollbar.getMaximum());
	}

}
