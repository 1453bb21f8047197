/*
 * Asks the import dialog to re-check its OK state on every mouse drag over the appender table.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragHandler extends MouseMotionAdapter {
    private Log4jImportDialog controller;

    DragHandler(AppenderTable table, Log4jImportDialog controller) {
        this.controller = controller;
    }

    public final void mouseDragged(MouseEvent e) {
        controller.updateOkForEntry();
    }
}
