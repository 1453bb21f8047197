/*
 * Reports each mouse drag over the table as a selection change, once per motion event while the
 * drag lasts.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class RowDragListener
        extends MouseMotionAdapter
{
    private FilterTable table = null;

    RowDragListener(FilterTable table) {this.table = table;}


    public final void mouseDragged(MouseEvent e)
    {
        this.table.listener.onSelectionChanged();
    }
}
