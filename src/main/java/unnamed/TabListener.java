package unnamed;

/**
 * Listener notified by the <code>TabBar</code> when the selected tab changes.
 */
public interface TabListener {

	/**
	 * Called when a tab is selected.
	 *
	 * @param index  the index of the selected tab, or -1 if the last tab was closed
	 * @param logTab the selected tab, or null if the last tab was closed
	 */
	void tabSelected(int index, LogTab logTab);
}
