package unnamed;

import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * A header renderer delegating to the default table header renderer and
 * adding sort icons. When several columns are sorted, each sorted column's
 * icon is tagged with its order index.
 */
final class HeaderCellRenderer implements TableCellRenderer {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	/**
	 * The default repainter.
	 */
	private final DefaultTableCellRenderer defaultRenderer;

	/**
	 * Parent table.
	 */
	private ColumnHeaderManager table;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	/**
	 * Construct a new multi-sort table cell header render.
	 * 
	 * @param table the parent table.
	 * @param headerTable the table whose header renderer is used as default.
	 */
	public HeaderCellRenderer(ColumnHeaderManager table, JTable headerTable) {
		this.table = table;
		// The cast requires the header's default renderer to be a DefaultTableCellRenderer. The
		// centering applies to that renderer wherever it is used.
		this.defaultRenderer = (DefaultTableCellRenderer) headerTable.getTableHeader().getDefaultRenderer();
		defaultRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	}

	// ---------------------------------------------------------------
	// TableCellRenderer methods
	// ---------------------------------------------------------------

	/**
	 * Repaint the header cell for the tracked column. Show up or down arrows
	 * according to the sort order, with the order index of the column when
	 * several columns are sorted.
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable tab, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Renders against the managed table rather than the tab argument.
		Component component = defaultRenderer.getTableCellRendererComponent(table.table, value, 
				isSelected, hasFocus, row, column);

		// Copy for convenience.
		final JLabel label;

		// Components that are not labels are returned without a sort icon.
		if (!(component instanceof JLabel)) {
			return component;
		}

		else {
			label = (JLabel) component;
		}

		// Set the image.
		Icon icon = null;
		Map<Integer, SortOrder> columnSortStates = table.table.getSortOrders();

		// There are some columns sorted.
		if (columnSortStates.size() != 0) {
			// Sort keys are stored by model index, while column is a view index.
			int index = table.table.convertColumnIndexToModel(column);
			SortOrder order = columnSortStates.get(index);

			// This column is sorted.
			if (order != null && order != SortOrder.UNSORTED) {

				int orderIndice = 0;
				int i = 0;

				// The column's position among the map's keys is its sort rank, so the map's
				// iteration order must follow sort priority. When getSortIconCount() is 0, the
				// rank stays 0.
				for (Integer indice: columnSortStates.keySet()) {
					if (indice == index && 0 < GuiHelper.getSortIconCount()) {
						orderIndice = i;
						break;
					}
					i++;
				}

				// With a single sorted column the rank stays 0 for an untagged icon. With several,
				// ranks start at 1, e.g. the second key gets 2.
				if (columnSortStates.size() > 1) {
					orderIndice++;
				}

				// Set icons.
				if (order == SortOrder.ASCENDING) {
					icon = GuiHelper.getSortAscIcon(orderIndice);
				}

				else {
					icon = GuiHelper.getSortDescIcon(orderIndice);
				}
			}
		}

		label.setIcon(icon);
		return label;
	}
}
