/*
 * Treats a left-button double click on the appender table as activating the entry, and hands it to
 * the import dialog; the table argument is not kept.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AppenderDoubleClickHandler extends MouseAdapter {
    private Log4jImportDialog controller;

    AppenderDoubleClickHandler(AppenderTable table, Log4jImportDialog controller) {
        this.controller = controller;
    }

    public final void mouseClicked(MouseEvent evt) {
        if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1)) {
            controller.onEntryActivated();
        }
    }
}
