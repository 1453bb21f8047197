/*
 * Wraps one call to LogViewActions.focusEntry as a Runnable, to be run later. Every argument but
 * the last is captured at construction and passed on unchanged.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Focuses an entry again once the level and emitter that hid it are shown, without asking again.
 */
final class FocusEntryTask implements Runnable {

    private final LogViewActions controller;
    private final LogEntry entry;
    private final Column selectedColumn;
    private final int[] selectedRows;
    private final boolean clearSelection;
    private final boolean scrollTo;

    FocusEntryTask(final LogViewActions controller, final LogEntry entry, final Column selectedColumn,
            final int[] selectedRows, final boolean clearSelection, final boolean scrollTo) {
        this.controller = controller;
        this.entry = entry;
        this.selectedColumn = selectedColumn;
        // The array is kept by reference, not copied, so changes the caller makes before run() are
        // seen by focusEntry.
        this.selectedRows = selectedRows;
        this.clearSelection = clearSelection;
        this.scrollTo = scrollTo;
    }

    @Override
    public final void run() {
        // The final false is the only argument not taken from the constructor.
        this.controller.focusEntry(this.entry, this.selectedColumn, this.selectedRows,
                this.clearSelection, this.scrollTo, false);
    }
}
