/*
 * Draws EntryTable's String cells as labels, putting a shared application icon in the first column
 * only.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class IconCellRenderer extends DefaultTableCellRenderer {
    /**
     * Icon shown in front of each application name.
     */
    private static final ImageIcon appIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_app.png"));

    IconCellRenderer(EntryTable table) {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (column == 0) {
            label.setIcon(appIcon);
        } else {
            // The label is reused for every cell, so the icon must be cleared or it would show in
            // other columns too.
            label.setIcon(null);
        }

        return label;
    }
}
