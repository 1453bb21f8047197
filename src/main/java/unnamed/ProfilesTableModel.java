/*
 * A read-only table model over a list of profiles that shows each profile's name and a
 * visible-to-total column count. Column index -1 returns the profile object itself instead of a
 * display value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ProfilesTableModel extends AbstractTableModel
{
	private final String[] columnNames;
	/**
	 * getProfiles hands out this same list and setProfiles replaces it. Callers therefore change
	 * rows through the list and must then refresh the table.
	 */
	private List<ColumnLayout> profiles = new ArrayList<>();

	public ProfilesTableModel(String[] columnNames)
	{
		this.columnNames = columnNames;
	}

	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		final ColumnLayout profile = profiles.get(rowIndex);

		// A null entry shows as blank text, or as null for column -1.
		if (profile == null)
		{
			return columnIndex == -1 ? null : "";
		}

		switch (columnIndex)
		{
			case -1:
				return profile;

			case 0:
				return profile.getName();

			case 1:
				// For example, a profile with 3 of its 5 columns visible shows "3 / 5".
				int vis = 0;
				for (EntriesTableColumn col : profile.getColumns())
				{
					if (col.visible)
					{
						vis++;
					}
				}
				return vis + " / " + profile.getColumns().size();
			default :
				return "";
		}
	}

	public final int getRowCount()
	{
		return profiles.size();
	}

	public final Class<?> getColumnClass(int columnIndex)
	{
		return String.class;
	}

	public final int getColumnCount()
	{
		return columnNames.length;
	}

	public final String getColumnName(int column)
	{
		return columnNames[column];
	}

	public final boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public final List<ColumnLayout> getProfiles()
	{
		return profiles;
	}

	public final void setProfiles(List<ColumnLayout> profiles)
	{
		this.profiles = profiles;
	}

}
