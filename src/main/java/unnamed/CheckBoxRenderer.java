/*
 * Draws Boolean table cells as a centred check box, reusing this one component for every cell;
 * each call resets the background, enabled state and check mark from the cell's editability and
 * value.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
    private static final Color DISABLED_BACKGROUND = new Color(240, 240, 240);

    public CheckBoxRenderer()
    {
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }

    // Checked when the value is Boolean.TRUE; disabled when the cell is not editable
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        boolean enabled = table.getModel().isCellEditable(row, column);

        this.setBackground(enabled ? table.getBackground() : DISABLED_BACKGROUND);
        this.setEnabled(enabled);

        // A null value shows unchecked; any non-null value must be a Boolean, or the cast throws.
        this.setSelected(value != null && (Boolean) value);
        return this;
    }
}
