/*
 * Renders every table cell as a label and puts the filter icon on column 0 only.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class FilterTableCellRenderer
        extends DefaultTableCellRenderer
{
    FilterTableCellRenderer(FilterTable filterTable) {}

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel cmp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (column == 0) {
            cmp.setIcon(FilterTable.FILTER_ICON);
        } else {
            // The superclass hands back the same label for every cell, so the icon set for column
            // 0 must be cleared here or it would show in the other columns.
            cmp.setIcon(null);
        }

        return cmp;
    }
}
