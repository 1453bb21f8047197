/*
 * Asks the import dialog to re-check its OK state when the appender table's selection changes.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionHandler implements ListSelectionListener {
    private Log4jImportDialog controller;

    RowSelectionHandler(AppenderTable tree, Log4jImportDialog controller) {
        this.controller = controller;
    }

    public final void valueChanged(ListSelectionEvent e) {

        // Events fired while the selection is still adjusting, such as during a mouse drag, are
        // skipped.
        if (!e.getValueIsAdjusting()) {
            controller.updateOkForEntry();
        }
    }
}
