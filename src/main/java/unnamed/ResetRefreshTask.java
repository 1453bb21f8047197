package unnamed;

/**
 * Task that resets the refresh counter.
 */
final class ResetRefreshTask implements Runnable {
	
	/** Auto-refresh driver to update. */
	private FirstUseTipsDialog panel;
	
	/** Constructor. */
	ResetRefreshTask(FirstUseTipsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Resets the counter to 0 through the setter.
		panel.showPage(0);
	}

}
