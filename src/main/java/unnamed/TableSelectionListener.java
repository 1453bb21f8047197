/*
 * Calls the table owner's onDragged once a selection change settles, skipping the intermediate
 * events sent while the selection is still being adjusted.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {
    private EntryTable table = null;

    TableSelectionListener(EntryTable table) {
        this.table = table;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            this.table.owner.onDragged();
        }
    }
}
