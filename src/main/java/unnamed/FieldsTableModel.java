/*
 * Table model over a list of FieldRow objects: column 0 is the editable tick box, column 1 is the
 * field name, and column -1 returns the FieldRow itself so renderers can reach it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class FieldsTableModel
extends AbstractTableModel
{
	private String [] columnNames = null;
	private List<FieldRow> rows = new ArrayList<FieldRow>();

	public FieldsTableModel(String [] columnNames)
	{
		super();
		this.columnNames = columnNames;
	}

	@Override
	public final Object getValueAt(int rowIndex,int columnIndex)
	{
		FieldRow fieldRow = rows.get(rowIndex);
		// A null entry shows as an empty cell, or as null when the whole row is requested through
		// column -1.
		if (fieldRow == null)
		{
			if (columnIndex == -1)
			{
				return null;
			}
			return "";
		}
		
		switch(columnIndex)
		{
			case -1:
				return fieldRow;
				
			case 0:
				return fieldRow.selected;

			case 1:
				return fieldRow.field.getName();

			default:
				return "";
		}
	}

	@Override
	public final void setValueAt(Object value,int rowIndex,int columnIndex)
	{
		// An index past the end is ignored instead of throwing, and so is a null row or a null
		// value.
		if (rowIndex >= rows.size())
		{
			return;
		}
		
		FieldRow fieldRow = rows.get(rowIndex);
		if (fieldRow == null || value == null)
		{
			return;
		}
		
		// Only the tick column is written: the Boolean is unboxed into the row, and every row is
		// reported as changed.
		if (columnIndex == 0)
		{
			fieldRow.selected = (Boolean) value;
			fireTableDataChanged();
		}
	}

	@Override
	public final int getRowCount()
	{
		return rows.size();
	}

	@Override
	public final Class<?> getColumnClass(int columnIndex)
	{
		if (columnIndex == 0)
		{
			return Boolean.class;
		}
		else if (columnIndex == 1)
		{
			return String.class;
		}
		else
		{
			return String.class;
		}
	}

	@Override
	public final int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	@Override
	public final boolean isCellEditable(int rowIndex,int columnIndex)
	{
		if (columnIndex == 0)
		{
			return true;
		}

		return false;
	}

	public final List<FieldRow> getRows()
	{
		return rows;
	}

	/**
	 * Replaces the list without firing an event; FieldsTable.refreshModel does that afterwards.
	 */
	public final void setRows(List<FieldRow> rows)
	{
		this.rows = rows;
	}
}
