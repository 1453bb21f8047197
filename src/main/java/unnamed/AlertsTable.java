package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.business.Alert;

/**
 * Table listing alerts: name, trigger and actions, plus an "Active" check box column when the
 * alerts are to be picked (the alerts of one log file). The observer is told each time the
 * selection changes, so its buttons can follow it.
 */
public final class AlertsTable extends JTable
{
	/**
	 * Table model
	 */
	private final AlertsTableModel model;

	/**
	 * @param observer told of every selection change
	 * @param selectable true to show the "Active" check boxes (the enabled flag of each alert)
	 */
	public AlertsTable(Observer observer, boolean selectable)
	{
		super();
		this.model = new AlertsTableModel(selectable);
		setModel(this.model);
		setRowHeight(22);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The observer gets update(null, selection model) once per settled selection change.
		getSelectionModel().addListSelectionListener(new AlertsSelectionListener(observer));
		getTableHeader().setReorderingAllowed(false);
		// Column 0 is "Active" only in this mode, so the width cap must not be applied otherwise.
		if (selectable)
		{
			TableColumnModel cm = getColumnModel();
			cm.getColumn(0).setMaxWidth(50);
			cm.getColumn(0).setPreferredWidth(50);
		}
	}

	/**
	 * Replaces the rows by the given list, which the table keeps and changes.
	 */
	public final void setAlerts(List<Alert> alerts)
	{
		// Passing null here makes the next row count fail.
		this.model.rows = alerts;
		refreshRows();
	}

	/**
	 * @return the live list of rows, for moving rows around
	 */
	public final List<Alert> getRows()
	{
		return this.model.rows;
	}

	/**
	 * @return the alert of the first selected row, or null if none
	 */
	public final Alert getSelectedAlert()
	{
		int row = getSelectedRow();
		// The view row is used directly as a list index, which holds only while the rows are
		// neither sorted nor filtered.
		return row == -1 ? null : this.model.rows.get(row);
	}

	/**
	 * Inserts an alert at the given row; call refreshRows afterwards.
	 */
	public final void insertAlert(Alert alert, int row)
	{
		this.model.rows.add(row, alert);
	}

	/**
	 * Adds an alert at the end; call refreshRows afterwards.
	 */
	public final void addAlert(Alert alert)
	{
		insertAlert(alert, this.model.rows.size());
	}

	/**
	 * Removes the selected rows; call refreshRows afterwards.
	 */
	public final void removeSelected()
	{
		// Selected rows come in ascending order; each removal shifts the later ones down by one.
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			// For example, selected rows 1, 3 and 4 remove list indexes 1, 2 and 2.
			this.model.rows.remove(rows[i] - i);
		}
	}

	/**
	 * Shows the current content of the rows.
	 */
	public final void refreshRows()
	{
		// JTable clears the selection on a full data change, so the observer is then told of an
		// empty selection.
		this.model.fireTableDataChanged();
	}

	/**
	 * Model over the alert list; the "Active" column edits the enabled flag of the alert.
	 */
	private static final class AlertsTableModel extends AbstractTableModel
	{
		private final boolean selectable;
		List<Alert> rows = new ArrayList<Alert>();

		AlertsTableModel(boolean selectable)
		{
			this.selectable = selectable;
		}

		@Override
		public int getRowCount()
		{
			return this.rows.size();
		}

		@Override
		public int getColumnCount()
		{
			// Without the "Active" column every view column sits one place to the left of its name
			// and value.
			return this.selectable ? 4 : 3;
		}

		@Override
		public String getColumnName(int col)
		{
			String[] names = { "Active", "Name", "Trigger", "Action(s)" };
			// Not selectable: view column 0 is names[1], "Name".
			return names[this.selectable ? col : col + 1];
		}

		@Override
		public Class<?> getColumnClass(int col)
		{
			return (this.selectable && col == 0) ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return this.selectable && col == 0;
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			Alert alert = this.rows.get(row);
			// For example, when not selectable, view column 2 maps to case 3, the action
			// description.
			switch (this.selectable ? col : col + 1)
			{
				case 0:
					return Boolean.valueOf(alert.enabled);
				case 1:
					return alert.name;
				case 2:
					return alert.getTargetDescription();
				default:
					return alert.getActionDescription();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			// Null values and any other column are ignored, matching isCellEditable.
			if (this.selectable && col == 0 && value != null)
			{
				this.rows.get(row).enabled = ((Boolean) value).booleanValue();
				// Only this row is repainted, so the selection is kept.
				fireTableRowsUpdated(row, row);
			}
		}
	}

	/**
	 * Tells the observer of the table once a selection change has settled.
	 */
	private static final class AlertsSelectionListener implements ListSelectionListener
	{
		private final Observer observer;

		AlertsSelectionListener(Observer observer)
		{
			this.observer = observer;
		}

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Intermediate events while the mouse drags a selection are skipped, so the observer
			// is not told of each step.
			if (!e.getValueIsAdjusting())
			{
				this.observer.update(null, e.getSource());
			}
		}
	}
}
