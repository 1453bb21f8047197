/*
 * Tells the table's listener about a double click with the first mouse button.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowDoubleClickListener extends MouseAdapter
{
    private FilterTable table = null;

    RowDoubleClickListener(FilterTable table) { this.table = table; }

    public final void mouseClicked(MouseEvent e)
    {
        // The click count must be exactly 2, so a third rapid click fires nothing more.
        if (e.getClickCount() == 2 && e.getButton() == 1) {
            this.table.listener.onDoubleClick();
        }
    }
}
