/*
 * Refreshes the controller's button states once a UrlTable selection change settles. Events sent
 * while the selection is still adjusting are skipped.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UrlTableSelectionListener
implements ListSelectionListener {
    private UrlTable table;

    UrlTableSelectionListener(UrlTable table) {
        this.table = table;
    }

    public final void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            UrlTableSelectionListener.this.table.controller.updateButtonStates();
        }
    }
}
