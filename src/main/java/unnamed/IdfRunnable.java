package unnamed;

/**
 * Applies the filters of a filter panel once the panel is shown (the entry ID range filters).
 */
final class IdfRunnable implements Runnable {

    private final FilterPanel filterPanel;

    IdfRunnable(final LogViewActions controller, final FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }

    @Override
    public final void run() {
        // Each run applies the panel's filters again. The task holds no other state.
        this.filterPanel.applyFilters(true, true);
    }
}
