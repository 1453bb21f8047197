/*
 * Draws the String-class cells of a FieldsTable with one reused opaque label: the field name in
 * column 1, and blank elsewhere.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class FieldCellRenderer
	extends JLabel
	implements TableCellRenderer
	{
		public FieldCellRenderer(FieldsTable table)
		{
			setOpaque(true);
		}

		@Override
		public final Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Get field row
			FieldRow fieldRow = (FieldRow) table.getValueAt(row, -1);

			// Set background
			setBackground(isSelected ? table.getSelectionBackground()
					: Color.WHITE);

			setHorizontalAlignment(SwingConstants.LEFT);
			// The one label serves every cell, so its text and tooltip are cleared before each
			// use.
			setText("");
			setToolTipText(null);

			if (column == 1)
			{
				setText(fieldRow.field.getName());
			}
			return this;
		}
	}
