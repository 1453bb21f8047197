/*
 * Renders the column-editor cells by handing each value to the table's stock Float renderer for
 * Float values and to the stock String renderer otherwise. It then colours the text black for rows
 * whose column passes SortableLogTable.isUserColumn and blue for the rest.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class ColumnsCellRenderer extends DefaultTableCellRenderer
{
	private TableCellRenderer stringRenderer;
	private TableCellRenderer floatRenderer;

	ColumnsCellRenderer(ColumnsTable table, TableCellRenderer stringRenderer, TableCellRenderer floatRenderer)
	{
		super();
		this.stringRenderer = stringRenderer;
		this.floatRenderer = floatRenderer;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		// Null values skip the colouring step and come straight from the string renderer.
		if (value == null)
		{
			return stringRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		Component c =
				Float.class.equals(value.getClass())
						? floatRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
						: stringRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The model is asked for column -1, and the result is cast to the row's EntriesTableColumn
		// so its id can be checked.
		final EntriesTableColumn col = (EntriesTableColumn) table.getModel().getValueAt(row, -1);
		c.setForeground(SortableLogTable.isUserColumn(col.id) ? Color.BLACK : Color.BLUE);
		return c;
	}
}
