/*
 * Read-only two-column table model (Name, Application) over a list of ExternalApp rows. Column -1
 * returns the row object itself, and a null row shows empty cells.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.ExternalApp;

final class LogSourceTableModel extends AbstractTableModel 
{
	private String[] columnNames = new String[] {"Name", "Application"};
	private List<ExternalApp> rows = new ArrayList<ExternalApp>();

	/**
	 * The owner argument is not kept.
	 */
	LogSourceTableModel(EntryTable owner) {}

	@Override
	public final Object getValueAt(final int row, final int col) 
	{
		ExternalApp entry = rows.get(row);
		if (entry == null)
		{
		    if(col == -1)
		    {
		        return null;
            }
            else
            {
	        return "";
            }
		}
		
		switch (col) 
		{
		case -1:
			return entry;
		case 0:
		    return entry.name;
		case 1:
			return entry.program;
		// Columns past Application read as empty text rather than failing.
		default:
			return "";
		}
	}

	@Override
	public final int getRowCount() 
	{
		return rows.size();
	}

	@Override
	public final Class<?> getColumnClass(final int column) 
	{
		return String.class;
	}
	
    @Override
	public final int getColumnCount() 
    {
        return columnNames.length;
    }

    @Override
	public final String getColumnName(final int col) 
    {
        return columnNames[col];
    }

    @Override
	public final boolean isCellEditable(final int row, final int col) 
    {
        return false;
    }

	/**
	 * Returns the live list, so edits to it change the model directly.
	 */
	public final List<ExternalApp> getRows() 
	{
		return rows;
	}

    public final void setRows(java.util.List<ExternalApp> list) 
    {
        // Takes the caller's list as is and fires no table change event itself.
        rows = list;
    }
}
