package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Table listing parser specs
 *
 */
public final class ParserTable extends JTable
{
	/**
	 * Table model
	 */
	private ParserTableModel model = null;

	/**
	 * Contruct the table
	 */
	public ParserTable(ParserController p_controller)
	{
		super();

		this.model = new ParserTableModel(
			new String[]
			{ "Active", "Type", "Status", "Name", "Description" }, p_controller);

		// The model must be set before the column-based listeners and renderer are used.
		setModel(this.model);
		setSurrendersFocusOnKeystroke(true);
		setRowHeight(22);
		setDefaultRenderer(String.class, new ParserCellRenderer());
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getSelectionModel()
			.addListSelectionListener(new ParserTableSelectionListener(this, p_controller));
		addMouseMotionListener(new ParserTableDragListener(this, p_controller));
		addMouseListener(new ParserTableDoubleClickListener(this, p_controller));
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Empty the parser list
	 */
	public final void clear3()
	{
		// Clears the backing list directly without firing a model event; call refreshLayout
		// afterwards.
		List<LogParserSpec> rows = this.model.getRows();
		rows.clear();
	}

	/**
	 * Force layout refresh
	 */
	public final void refreshLayout()
	{
		// Hiding during the data-changed event and width reset avoids repainting with intermediate
		// column widths.
		this.setVisible(false);
		this.model.fireTableDataChanged();
		TableColumnModel cm = getColumnModel();
		// Column widths must be reapplied after fireTableDataChanged, which can rebuild the
		// columns.
		cm.getColumn(0).setMaxWidth(40);
		cm.getColumn(0).setPreferredWidth(40);
		cm.getColumn(1).setMaxWidth(33);
		cm.getColumn(1).setPreferredWidth(33);
		cm.getColumn(2).setMaxWidth(40);
		cm.getColumn(2).setPreferredWidth(40);
		cm.getColumn(3).setPreferredWidth(50);
		cm.getColumn(4).setPreferredWidth(140);
		this.setVisible(true);
	}

	/**
	 * Get all rows in the table
	 * 
	 * @return the rows
	 */
	public final List<LogParserSpec> getRows()
	{
		return this.model.getRows();
	}

	/**
	 * Get current selection if any
	 * 
	 * @return a parser spec or null
	 */
	public final LogParserSpec getSelectedParser()
	{
		int row = getSelectedRow();
		if (row != -1)
		{
			// Column -1 is the model's convention for returning the whole row object.
			return (LogParserSpec) this.model.getValueAt(row, -1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get current multiple selection if any
	 * 
	 * @return a List of parser specs or null
	 */
	public final List<LogParserSpec> getSelectedParsers()
	{
		int[] rows = getSelectedRows();
		// JTable returns an empty array rather than null when nothing is selected, so callers get
		// an empty list.
		if (rows != null)
		{
			List<LogParserSpec> result = new ArrayList<LogParserSpec>(rows.length);
			for (int row : rows)
			{
				result.add((LogParserSpec) this.model.getValueAt(row, -1));
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Add a LogParser at a specified position
	 * 
	 * @param p_pos
	 *          the row
	 */
	public final void insertParser(LogParserSpec p_item, int p_pos)
	{
		List<LogParserSpec> rows = this.model.getRows();
		// Positions run from 0 to the row count; no table event is fired here.
		rows.add(p_pos, p_item);
	}

	/**
	 * Add a LogParser at the end of the list
	 * 
	 */
	public final void addParser(LogParserSpec p_item)
	{
		List<LogParserSpec> rows = this.model.getRows();
		insertParser(p_item, rows.size());
	}

	/**
	 * Remove the currently selected parsers
	 * 
	 */
	public final void removeSelected()
	{
		// Selected rows come in ascending order; each earlier removal shifts later rows down by
		// one, hence rows[i] - i. For example, selection {2, 5} removes index 2, then index 4.
		int[] rows = getSelectedRows();
		List<LogParserSpec> parserRows = this.model.getRows();
		for (int i = 0; i < rows.length; i++)
		{
			parserRows.remove(rows[i] - i);
		}
	}
}
