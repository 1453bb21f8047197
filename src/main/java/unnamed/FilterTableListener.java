/*
 * Callbacks the filter table fires on selection, sort and double-click.
 */
package unnamed;

interface FilterTableListener
{
    void onSelectionChanged();

    void onSortChanged();

    void onDoubleClick();
}
