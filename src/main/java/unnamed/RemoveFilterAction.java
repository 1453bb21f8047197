package unnamed;

/**
 * Implements the "remove this filter" action of one filter row.
 */
final class RemoveFilterAction implements Runnable {
    private FilterRowPanel filterPanel = null;

    /**
     * Constructor.
     * @param filterPanel the row to remove.
     */
    RemoveFilterAction(FilterRowPanel filterPanel) {
        this.filterPanel = filterPanel;
    }

    /**
     * Action implementation.
     */
    @Override
    public final void run() {
        // The row is handed to removeFilter of its own container.
        this.filterPanel.container.removeFilter(this.filterPanel);
    }

}
