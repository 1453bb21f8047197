package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.ProfileEntry;

/**
 * Table of the level redirections of the options dialog: one row per redirection, in the order
 * they are tried (enabled state, parser, source level, target level).
 */
public final class RedirectionTable extends JTable {

	/**
	 * Column names.
	 */
	private static final String[] COLUMNS = { "Enabled", "Parser", "Level", "Redirected to level" };

	/**
	 * Owning panel, told of selection changes.
	 */
	private final LevelRedirectionsPanel panel;

	/**
	 * Redirections shown, edited in place.
	 */
	private List<ProfileEntry> redirections = new ArrayList<ProfileEntry>();

	/**
	 * Editor of the parser column.
	 */
	private final JComboBox<String> parserCombo = new JComboBox<String>();

	/**
	 * Editor of the two level columns.
	 */
	private final JComboBox<String> levelCombo = new JComboBox<String>();

	/**
	 * Table model.
	 */
	private final RedirectionTableModel model = new RedirectionTableModel();

	/**
	 * Creates the table for the given panel.
	 *
	 * @param panel the level redirections panel
	 */
	public RedirectionTable(LevelRedirectionsPanel panel) {
		this.panel = panel;
		setModel(model);
		// Several rows can be selected, for removeSelectedRows.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		setRowHeight(22);
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				RedirectionTable.this.panel.updateButtonStates();
			}
		});
		getColumnModel().getColumn(0).setMaxWidth(60);
		getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(parserCombo));
		// One editor serves both level columns, since both take a level name.
		final DefaultCellEditor levelEditor = new DefaultCellEditor(levelCombo);
		getColumnModel().getColumn(2).setCellEditor(levelEditor);
		getColumnModel().getColumn(3).setCellEditor(levelEditor);
	}

	/**
	 * Sets the redirections to show; the list itself is kept and edited.
	 *
	 * @param redirections the redirections
	 */
	public final void setRedirections(List<ProfileEntry> redirections) {
		// The list is kept, not copied, so edits here change the caller's list. The table is only
		// redrawn by refreshModel.
		this.redirections = redirections == null ? new ArrayList<ProfileEntry>() : redirections;
	}

	/**
	 * @return the live list of the redirections shown
	 */
	public final List<ProfileEntry> getRedirectionList() {
		return redirections;
	}

	/**
	 * Appends a redirection.
	 *
	 * @param redirection the redirection to add
	 */
	public final void addRedirection(ProfileEntry redirection) {
		// The table is not told of the new row; refreshModel redraws it.
		redirections.add(redirection);
	}

	/**
	 * @return the first selected redirection, or null if none is selected
	 */
	public final ProfileEntry getSelectedRedirection() {
		final int row = getSelectedRow();
		// A selected row with no redirection behind it gives null.
		if (row < 0 || row >= redirections.size()) {
			return null;
		}
		return redirections.get(row);
	}

	/**
	 * Removes every selected redirection.
	 */
	public final void removeSelectedRows() {
		if (isEditing()) {
			// The edit is ended first, so the edited value is written before the rows shift.
			getCellEditor().stopCellEditing();
		}
		final int[] rows = getSelectedRows();
		// From the last row down, so the lower indexes stay valid.
		for (int i = rows.length - 1; i >= 0; i--) {
			// Rows past the end of the list are skipped.
			if (rows[i] < redirections.size()) {
				redirections.remove(rows[i]);
			}
		}
		clearSelection();
	}

	/**
	 * Refills the editors with the current parsers and levels, then redraws the rows.
	 */
	public final void refreshModel() {
		if (isEditing()) {
			// An edit in progress is cancelled, so its value is not written while the editors are
			// refilled.
			getCellEditor().cancelCellEditing();
		}
		// The level combo serves both level columns, so no third combo is given.
		LevelRedirectionsPanel.fillComboBoxes(parserCombo, levelCombo, null);
		model.fireTableDataChanged();
		panel.updateButtonStates();
	}

	/**
	 * @return the editor of the parser column
	 */
	public final JComboBox<String> getParserCombo() {
		return parserCombo;
	}

	/**
	 * @return the editor of the level columns
	 */
	public final JComboBox<String> getSourceLevelCombo() {
		return levelCombo;
	}

	/**
	 * Model over the redirections list.
	 */
	private final class RedirectionTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return redirections.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// With the Boolean class, the first column shows and edits a check box.
			return column == 0 ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			final ProfileEntry redirection = redirections.get(row);
			switch (column) {
				case 0:
					return Boolean.valueOf(redirection.enabled);
				case 1:
					return redirection.title;
				case 2:
					return redirection.source;
				default:
					// Column 3, and any other index, gives the target.
					return redirection.target;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			final ProfileEntry redirection = redirections.get(row);
			switch (column) {
				case 0:
					// The check box editor of this column gives a Boolean.
					redirection.enabled = ((Boolean) value).booleanValue();
					break;
				case 1:
					redirection.title = (String) value;
					break;
				case 2:
					redirection.source = (String) value;
					break;
				default:
					redirection.target = (String) value;
					break;
			}
			// Every edit marks the options as modified, even when the value is the same.
			panel.setModified(true);
		}
	}
}
