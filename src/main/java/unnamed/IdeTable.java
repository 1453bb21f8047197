package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.business.IdeType;

/**
 * Table of the IDE plug-ins of the {@link IdePluginsDialog}: whether each is used, the IDE, and
 * the host and port its plug-in listens on. IDEs are tried in the table order.
 */
public final class IdeTable extends JTable {

	/**
	 * Columns are addressed by index everywhere below. Only index 0 is editable, and index 3 holds
	 * Integer values.
	 */
	private static final String[] COLUMNS = { "Enabled", "IDE", "Host", "Port" };

	/**
	 * Owning dialog.
	 */
	private final IdePluginsDialog dialog;

	/**
	 * IDEs shown, edited in place.
	 */
	private List<EditorConfig> ides = new ArrayList<EditorConfig>();

	/**
	 * Table model.
	 */
	private final IdeTableModel model = new IdeTableModel();

	/**
	 * Creates the table.
	 *
	 * @param dialog the owning dialog
	 */
	public IdeTable(IdePluginsDialog dialog) {
		this.dialog = dialog;
		setModel(model);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Reordering is off so that view column indexes stay equal to model indexes. The widths,
		// the renderer and the double-click test rely on this.
		getTableHeader().setReorderingAllowed(false);
		setRowHeight(22);
		getColumnModel().getColumn(0).setMaxWidth(60);
		getColumnModel().getColumn(3).setMaxWidth(80);
		getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The renderer component is reused for every cell, so the icon is cleared for
				// values that are not an IdeType, such as null.
				label.setIcon(value instanceof IdeType ? ((IdeType) value).getIcon() : null);
				return label;
			}
		});
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				IdeTable.this.dialog.updateButtonStates();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click on a row other than the check box edits it.
				if (e.getClickCount() == 2 && columnAtPoint(e.getPoint()) != 0 && rowAtPoint(e.getPoint()) >= 0) {
					IdeTable.this.dialog.editSelected();
				}
			}
		});
	}

	/**
	 * @param ides the IDEs to show; the list itself is kept and edited
	 */
	public final void setIdes(List<EditorConfig> ides) {
		// Null becomes an empty list, so the model never reads null. Any other list is shared with
		// the caller, not copied.
		this.ides = ides == null ? new ArrayList<EditorConfig>() : ides;
		refresh();
	}

	/**
	 * @return the live list of the IDEs shown
	 */
	public final List<EditorConfig> getIdes() {
		return ides;
	}

	/**
	 * @return the first selected IDE, or null
	 */
	public final EditorConfig getSelectedIde() {
		final int row = getSelectedRow();
		// Guards against a selected row that no longer exists in the list.
		return row < 0 || row >= ides.size() ? null : ides.get(row);
	}

	/**
	 * Appends an IDE and selects it.
	 *
	 * @param ide the IDE
	 */
	public final void add(EditorConfig ide) {
		ides.add(ide);
		refresh();
		// Runs after refresh so that the new last row already exists in the model when it is
		// selected.
		getSelectionModel().setSelectionInterval(ides.size() - 1, ides.size() - 1);
	}

	/**
	 * Removes the selected IDEs.
	 */
	public final void removeSelected() {
		if (isEditing()) {
			// Commits a pending check-box edit first, while the row indexes still match the list.
			getCellEditor().stopCellEditing();
		}
		final int[] rows = getSelectedRows();
		// Removes from the highest row down so that each removal leaves the indexes still to
		// remove unchanged. For rows {1, 3}, removing row 1 first would make index 3 point at the
		// former row 4.
		for (int i = rows.length - 1; i >= 0; i--) {
			if (rows[i] < ides.size()) {
				ides.remove(rows[i]);
			}
		}
		clearSelection();
	}

	/**
	 * Redraws the rows, keeping the selection when its rows still exist.
	 */
	public final void refresh() {
		// fireTableDataChanged clears the selection, so the selection is saved first and then
		// restored for the rows that remain.
		final int[] rows = getSelectedRows();
		model.fireTableDataChanged();
		for (int row : rows) {
			if (row < ides.size()) {
				getSelectionModel().addSelectionInterval(row, row);
			}
		}
		// Called here too, because restoring no rows fires no selection event.
		dialog.updateButtonStates();
	}

	/**
	 * Model over the IDE list.
	 */
	private final class IdeTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return ides.size();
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
			// Boolean makes column 0 render and edit as a check box, and Integer right-aligns
			// column 3.
			return column == 0 ? Boolean.class : column == 3 ? Integer.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			final EditorConfig ide = ides.get(row);
			switch (column) {
				case 0:
					return Boolean.valueOf(ide.isEnabled());
				case 1:
					return ide.getIde();
				case 2:
					return ide.getPath();
				default:
					return Integer.valueOf(ide.getOrder());
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 0) {
				// Only column 0 is editable, so the value is the Boolean from the check-box
				// editor.
				ides.get(row).setEnabled(((Boolean) value).booleanValue());
			}
		}
	}
}
