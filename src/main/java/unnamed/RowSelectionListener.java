/*
 * Passes selection changes on to the table's listener.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener
        implements ListSelectionListener
{
    private FilterTable table = null;

    RowSelectionListener(FilterTable table)
    {
        this.table = table;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // Events still marked as adjusting are skipped, so one notice comes per finished change
        // rather than one for each step of a drag.
        if (!e.getValueIsAdjusting()) {
            this.table.listener.onSelectionChanged();
        }
    }
}
