/*
 * Table model over a list of LogParserSpec rows. Only column 0, the Boolean enabled flag, can be
 * edited. Such an edit updates the spec, marks the ParserController as changed and fires a full
 * data-changed event. getRows returns the live list, so changes made through it are not announced
 * by this model.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ParserTableModel extends AbstractTableModel
{

	/**
	 * Name of the columns
	 */
	private String[] columnNames = null;

	/**
	 * The rows
	 */
	private List<LogParserSpec> rows = new ArrayList<LogParserSpec>();

	private ParserController controller = null;

	public ParserTableModel(String[] p_columnNames, ParserController p_controller)
	{
		this.columnNames = p_columnNames;
		this.controller = p_controller;
	}

	@Override
	public final Object getValueAt(int row, int col)
	{
		LogParserSpec spec = this.rows.get(row);
		if (spec == null)
		{
			// A null row shows empty text in visible columns and returns null for column -1.
			return col != -1 ? "" : null;
		}

		switch (col)
		{
			// Column -1 is not a visible column; it gives callers the spec itself. Column 3 also
			// returns the spec, which is displayed through its toString.
			case -1:
				return spec;
			case 0:
				return spec.enabled;
			case 1:
				return spec.parser.getType();
			case 2:
				return spec.modified;
			case 3:
				return spec;
			case 4:
				return spec.parser.getPattern();
			default:
				return "";
		}
	}

	// Called when editing is completed.
	@Override
	public final void setValueAt(Object value, int row, int col)
	{
		// Rows at or past the end and every column except 0 are ignored instead of throwing.
		if (row >= this.rows.size() || col != 0)
		{
			return;
		}
		LogParserSpec spec = this.rows.get(row);
		if (spec == null || value == null)
		{
			return;
		}
		// The value must be a Boolean. The column class Boolean.class gives column 0 a checkbox
		// editor, which supplies one.
		spec.enabled = (Boolean) value;
		this.controller.setChanged(true);

		fireTableDataChanged();
	}

	@Override
	public final int getRowCount()
	{
		return this.rows.size();
	}

	@Override
	public final Class<?> getColumnClass(int col)
	{
		return col == 0 ? Boolean.class : String.class;
	}

	@Override
	public final int getColumnCount()
	{
		return this.columnNames.length;
	}

	@Override
	public final String getColumnName(int col)
	{
		return this.columnNames[col];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return (col == 0 ? true : false);
	}

	public final List<LogParserSpec> getRows()
	{
		return this.rows;
	}
}
