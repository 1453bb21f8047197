package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.PercentageDistribution;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * A modified {@link EscapeClosingPopupMenu} which adds custom menu items
 * to show or hide columns. A reference to the model allows to save the
 * actual columns order and size in profiles.
 * 
 */
final class HeaderPopupMenu extends EscapeClosingPopupMenu {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	/**
	 * Bookkeep the menu items related to every column.
	 */
	final Map<Integer, JCheckBoxMenuItem> columnItems =
	new HashMap<Integer, JCheckBoxMenuItem>(16);

	/**
	 * Save and load profiles menus.
	 */
	private JMenu saveMenu = new JMenu("Save columns size & state as");
	private JMenu loadMenu = new JMenu("Load columns size & state");

	/**
	 * The current profile displayed.
	 */
	String currentProfile = "< Default >";

	/**
	 * The owner, and the only, model.
	 */
	final ColumnHeaderManager model;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	/**
	 * Construct a new table selection menu.
	 * 
	 * @param model the parent table.
	 */
	HeaderPopupMenu(ColumnHeaderManager model) {
		super();
		this.model = model;

		// Retrieve the table's user columns.
		LogTableModel logModel = (LogTableModel) model.table.getModel();
		// Keys are model column indexes and values are column names.
		Map<Integer, String> userColumns = logModel.getUserColumns(true);

		// Add items relative to LM columns.
		for (int i = 0; i < 6; i++) {
			// The first six indexes are the fixed log fields named by LogEntry.FIELD_NAMES. User
			// columns come after them.
			addColumnItem(i, LogEntry.FIELD_NAMES[i], true);
		}

		// Add items relative to user fields columns.
		List<Integer> userColumnsSorted = new ArrayList<Integer>(userColumns.keySet());
		// Sorting by index keeps the menu order of user columns independent of the map's iteration
		// order.
		Collections.sort(userColumnsSorted);

		for (Integer userColumn : userColumnsSorted) {
			addColumnItem(userColumn, userColumns.get(userColumn), false);
		}

		// Add the profile menu items unless the owner disables them.
		if (model.tooltipDisabled == false) {

			// Set the menus' icons.
			saveMenu.setIcon(GuiHelper.saveIcon);
			loadMenu.setIcon(GuiHelper.loadIcon);

			// The decoration of menu items is done in this method.
			rebuildProfileMenus();

			// Add column settings item.
			ColumnsSettingsAction colSettingsAction = new ColumnsSettingsAction(this,
					"Columns settings...", model);

			JMenuItem colSettings = new JMenuItem(colSettingsAction);

			addSeparator();
			add(saveMenu);
			add(loadMenu);
			addSeparator();
			add(colSettings);
		}
	}

	/**
	 * Rebuild the save and load profile menus. This method clears
	 * the content of the menus and rebuilds it.
	 */
	final void rebuildProfileMenus() {

		// Both menus are emptied first so a rebuild after profiles are added or removed leaves no
		// stale items.
		saveMenu.removeAll();
		loadMenu.removeAll();

		for (ColumnLayout profile : AppOptions.entriesTableColumnsProfiles) {
			// In the save menu each item runs LoadProfileAction, which overwrites that profile
			// with the current columns. In the load menu, ApplyProfileAction applies the profile.
			saveMenu.add(new JMenuItem(new LoadProfileAction(this, profile
					.getName(), profile)));
			loadMenu.add(new JMenuItem(new ApplyProfileAction(this, profile
					.getName(), profile)));
		}

		// "New profile..." always comes last, even when no profile exists yet.
		saveMenu.addSeparator();
		saveMenu.add(new JMenuItem(new NewProfileAction(this, 
				"New profile...")));
	}

	/**
	 * Save the current columns in the specified profile.
	 *
	 * @param profileName name of the profile to create or overwrite.
	 */
	final void saveProfile(String profileName) {

		// Retrieve the profile.
		ColumnLayout profile = AppOptions.findColumnsProfile(profileName);

		// Not found: create the profile.
		if (profile == null) {
			// The new profile goes into the global profile list, where later name lookups find it.
			profile = new ColumnLayout(profileName, new ArrayList<EntriesTableColumn>());
			AppOptions.entriesTableColumnsProfiles.add(profile);
		}

		List<EntriesTableColumn> newRows = model.table.getColumnLayout();
		PercentageDistribution distribution = new PercentageDistribution(newRows);

		// Merge newly added columns.
		distribution.mergeRows(profile.getColumns());

		// Assign.
		profile.setColumns(distribution.getRows());
	}

	// ---------------------------------------------------------------
	// Other methods
	// ---------------------------------------------------------------

	/**
	 * Add a new column item with the specified column index and name.
	 * @param colIndex the column index.
	 * @param colName the column name.
	 * @param logField <tt>true</tt> if it's a log field.
	 */
	private void addColumnItem(final int colIndex, String colName, boolean logField) {

		// Every item starts checked. User field items are shown in blue to set them apart from the
		// log fields.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(colName, true);
		if (!logField) {
			item.setForeground(Color.BLUE);
		}

		item.setIcon(GuiHelper.getFieldIcon(colIndex));
		// A repeated index replaces the map entry, while the earlier item stays in the menu.
		columnItems.put(colIndex, item);

		add(item);

		// Add action listener.
		item.addActionListener(new ColumnToggleListener(this, colIndex, colName));
	}

	/**
	 * Forget all column menu items.
	 */
	public final void clearColumnItems() {
		// Only the map is cleared; the menu items themselves stay in the popup.
		columnItems.clear();
	}
}
