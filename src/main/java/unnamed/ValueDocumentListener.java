package unnamed;

/**
 * Run on each edit of the value field: an edited value no longer matches the applied filter, so
 * a highlighted row fades.
 */
final class ValueDocumentListener implements Runnable {

	private FilterRowPanel filterPanel = null;

	ValueDocumentListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void run() {
		// Runs on every edit, so each keystroke re-checks the highlight against the applied
		// filter.
		filterPanel.refreshHighlight();
	}
}
