/*
 * Runnable that appends a filter row to the owning filter panel for that panel's own log tab; in
 * west-aligned mode with one hidden row, addFilter reveals that row instead.
 */
package unnamed;

final class AddFilterAction implements Runnable {
    private FilterPanel filterPanel = null;
    
    /**
     * Constructor.
     * @param filterPanel the owning instance.
     */
    AddFilterAction(FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }
    
    /**
     * Action implementation.
     */
    @Override
    public final void run() {
        this.filterPanel.addFilter(this.filterPanel.logView);
    }
    
}
