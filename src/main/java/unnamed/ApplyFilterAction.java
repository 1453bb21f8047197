package unnamed;

/**
 * Implements the "apply filter" action.
 */
final class ApplyFilterAction implements Runnable {
    private FilterPanel filterPanel = null;
    
    /**
     * Constructor.
     * @param filterPanel the owning instance.
     */
    ApplyFilterAction(FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }
    
    /**
     * Action implementation.
     */
    @Override
    public final void run() {
        // Guarded because the label can still be clicked when disabled; applies, refreshes entries
        // and records the set in history.
        if(this.filterPanel.applyFilterLabel.isEnabled()) {
            this.filterPanel.applyFilters(true, true);
        }
    }
    
}
