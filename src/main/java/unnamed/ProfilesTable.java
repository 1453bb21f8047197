package unnamed;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Read-only table of profiles, one selectable row at a time.
 */
public final class ProfilesTable extends JTable
{
	private ProfilesTableModel model = null;

	public ProfilesTable(ProfilesDialog owner)
	{
		super();

		model = new ProfilesTableModel(new String[]{"Profile name", "Num. columns"});

		setModel(model);
		setSurrendersFocusOnKeystroke(true);

		setRowHeight(25);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Add the global column list selection listener
		getSelectionModel().addListSelectionListener(new ProfilesSelectionListener(this, owner));

		// Add mouse listener to this global list
		addMouseListener(new ProfilesMouseListener(this, owner));

		// Fixed column order matches the model's column indexes.
		getTableHeader().setReorderingAllowed(false);
	};

	public final void clearProfiles()
	{
		model.getProfiles().clear();
	}

	/**
	 * Hides the table during the data change and column resizing, so the user sees a single
	 * repaint.
	 */
	public final void refresh()
	{
		setVisible(false);

		model.fireTableDataChanged();

		// Size the name column to 70% of the width and the count column to 30%
		GuiHelper.sizeColumnsProportionally(this, 400, 280.0, 120.0);

		setVisible(true);
	}

	public final List<ColumnLayout> getProfiles()
	{
		return model.getProfiles();
	}

	/**
	 * The table keeps the given list as is, so changes made through getProfiles show up in that
	 * same list.
	 */
	public final void setProfiles(List<ColumnLayout> columns)
	{
		model.setProfiles(columns);
	}
}
