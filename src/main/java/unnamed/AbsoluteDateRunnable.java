package unnamed;

/**
 * Sets the value of the last filter of a filter panel once the panel is shown: the filter keeps
 * (or, with a false operator, drops) the entries whose column has this value.
 */
final class AbsoluteDateRunnable implements Runnable {

    private final FilterPanel filterPanel;
    private final Column column;
    private final Boolean operator;
    private final Object value;

    /**
     * The controller argument is not kept; only the panel, column, operator and value are stored
     * for run.
     */
    AbsoluteDateRunnable(final LogViewActions controller, final FilterPanel filterPanel, final Column column,
            final Boolean operator, final Object value) {
        this.filterPanel = filterPanel;
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    @Override
    public final void run() {
        this.filterPanel.setFilterValue(this.column, this.operator, this.value);
    }
}
