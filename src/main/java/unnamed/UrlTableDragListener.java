/*
 * Refreshes the controller's button states on every mouse drag over a UrlTable.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class UrlTableDragListener
extends MouseMotionAdapter {
    private UrlTable table;

    UrlTableDragListener(UrlTable table) {
        this.table = table;
    }

    public final void mouseDragged(MouseEvent event) {
        this.table.controller.updateButtonStates();
    }
}
