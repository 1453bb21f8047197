/*
 * Runnable handed to the abort label; running it calls the main frame's flushTabs.
 */
package unnamed;

final class AbortLoadListener implements Runnable {
	
	AbortLoadListener(AbortableLoadPanel panel) {
	}

	public final void run() {
		MainFrame.getInstance().flushTabs();
	}
}
