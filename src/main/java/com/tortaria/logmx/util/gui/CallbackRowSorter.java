package com.tortaria.logmx.util.gui;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A row sorter that runs a callback each time the rows are sorted or filtered again, so that the
 * owner can update what depends on the row order (such as move buttons).
 */
public final class CallbackRowSorter extends TableRowSorter<TableModel> {

    /** Runs after each sort. */
    private final Runnable callback;

    /**
     * @param model the model to sort
     * @param callback run after each sort or filter change
     */
    public CallbackRowSorter(final TableModel model, final Runnable callback) {
        super(model);
        this.callback = callback;
    }

    @Override
    public final void sort() {
        super.sort();
        // sort() is also called when the model or the filter changes.
        if (this.callback != null) {
            // Runs once the rows are in their new order, so the callback can read view indexes.
            this.callback.run();
        }
    }

    /**
     * @return true if the rows are sorted on at least one column
     */
    public final boolean isSorted() {
        return !getSortKeys().isEmpty();
    }

    /**
     * @return true if a row filter hides rows of the model
     */
    public final boolean isFilterActive() {
        // A filter that is set counts as active even when it hides no row.
        return getRowFilter() != null;
    }
}
