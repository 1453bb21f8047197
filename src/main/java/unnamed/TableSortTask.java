/*
 * Runnable handed to the sorter; running it tells the table's listener that sorting changed.
 */
package unnamed;

final class TableSortTask
        implements Runnable
{
    private FilterTable table = null;

    TableSortTask(FilterTable table)
    {
        this.table = table;
    }

    public final void run()
    {
        this.table.listener.onSortChanged();
    }
}
