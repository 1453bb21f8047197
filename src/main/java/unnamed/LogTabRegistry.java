package unnamed;

/**
 * Resets what a tab derives from the positions of its entries, when its entries are replaced (a
 * log reloaded from scratch by auto-refresh): marks, highlighted rows, correlation groups and
 * error rows would otherwise point at entries that are gone.
 */
public final class LogTabRegistry {

	private static LogTabRegistry instance = null;

	private LogTabRegistry() {
	}

	/**
	 * Synchronized so that two first calls cannot each create their own instance.
	 */
	public static synchronized LogTabRegistry getInstance() {
		if (instance == null) {
			instance = new LogTabRegistry();
		}
		return instance;
	}

	/**
	 * Forgets the marked, highlighted, grouped and error entries of the given tab.
	 *
	 * @param tab the tab whose entries were replaced
	 */
	public final void resetTab(final LogTab tab) {
		// The resets run under the tab's lock, so code that also takes it sees all four or none.
		synchronized (tab.getLock()) {
			// A tab may have no mark buffer; only an existing one is cleared.
			if (tab.getMarkedEntries() != null) {
				tab.getMarkedEntries().clear();
			}
			tab.setHighlights(null);
			tab.setGroups(null);
			tab.setErrorIndexSet(null);
		}
	}
}
