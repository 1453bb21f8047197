package unnamed;

/**
 * Implements the "recent filters" action.
 */
final class RecentFiltersAction implements Runnable {
    private FilterPanel filterPanel = null;
    
    /**
     * Constructor.
     * @param filterPanel the owning instance.
     */
    RecentFiltersAction(FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }
    
    /**
     * Action implementation.
     */
    @Override
    public final void run() {
        // The label also receives clicks while disabled, so the state is checked here; the menu is
        // anchored on the add label at a 22,22 offset.
        if(this.filterPanel.recentFiltersLabel.isEnabled()) {
            this.filterPanel.recentFiltersMenu.show(this.filterPanel.addFilterLabel, 22, 22);
        }
    }
    
}
