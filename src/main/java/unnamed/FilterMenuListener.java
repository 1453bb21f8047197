package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Sets the value filter items each time the filter submenu opens.
 */
final class FilterMenuListener implements MenuListener {
    private LogEntryPopupMenu owner;

    FilterMenuListener(LogEntryPopupMenu owner) {
        this.owner = owner;
    }

    /**
     * Called when the filter menu is selected.<br>
     * Enables the items according to the current selection.<br>
     * Then refreshes menu items text according to the currently selected column.
     *
     * @param e the menu event
     */
    public final void menuSelected(MenuEvent e) {
        final SortableLogTable logView = this.owner.application.getCurrentTable();
        int entryCount = this.owner.application.getCurrentEntryCount();

        // The selection counts only while the table is auto refreshable. Same and different value
        // need one entry; range needs more than one.
        final boolean hasSelection = logView.isAutoRefreshable();
        final boolean singleSelection = (hasSelection) && (entryCount == 1);
        final boolean multiSelection = (hasSelection) && (entryCount > 1);
        this.owner.sameValueAction.setEnabled(singleSelection);
        this.owner.differentValueAction.setEnabled(singleSelection);
        this.owner.rangeAction.setEnabled(multiSelection);

        // Item text names the selected column, so the label always matches the value being
        // filtered.
        String columnName = logView.getSelectedColumnName();
        this.owner.sameValueItem.setText("Display entries having same " + columnName);
        this.owner.differentValueItem.setText("Display entries having different " + columnName);
    }

    public final void menuDeselected(MenuEvent e) {
        // Do nothing
    }

    public final void menuCanceled(MenuEvent e) {
        // Do nothing
    }
}
