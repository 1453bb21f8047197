/*
 * A single-selection JTable over an EntryTableModel that lists a profile's columns with
 * visibility, name and size. Its constructor wires model changes to the dialog's total
 * recalculation, and selection and drag events to the dialog's move buttons. Callers replace the
 * row list with setColumns and then call refresh to redraw.
 */
package unnamed;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Entries table column selection table.
 */
public final class ColumnsTable extends JTable
{
	private EntryTableModel model = null;

	public ColumnsTable(ProfileEditDialog owner)
	{
		super();

		model = new EntryTableModel(new String[]{"Visible", "Column name", "Size (%)"}, owner);

		model.addTableModelListener(new ColumnsTableModelListener(this, owner));

		setModel(model);
		setSurrendersFocusOnKeystroke(true);

		setRowHeight(25);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TableCellRenderer stringRenderer = getDefaultRenderer(String.class);
		TableCellRenderer floatRenderer = getDefaultRenderer(Float.class);
		ColumnsCellRenderer r = new ColumnsCellRenderer(this, stringRenderer, floatRenderer);

		// One renderer is registered for both String and Float cells, so it can choose the
		// matching stock renderer per value and still apply its colouring.
		setDefaultRenderer(String.class, r);
		setDefaultRenderer(Float.class, r);

		// Add the global column list selection listener
		getSelectionModel().addListSelectionListener(new ColumnsSelectionListener(this, owner));

		// Update the move buttons while dragging over the table
		addMouseMotionListener(new ColumnsDragListener(this, owner));

		getTableHeader().setReorderingAllowed(false);
	}

	public final void clearColumns()
	{
		// This empties the list the model currently holds, in place.
		model.getRows().clear();
	}

	public final void refresh()
	{
		setVisible(false);

		model.fireTableDataChanged();

		TableColumnModel columnModel = getColumnModel();
		// The first column is capped at 40 pixels again on every refresh.
		columnModel.getColumn(0).setMaxWidth(40);
		columnModel.getColumn(0).setPreferredWidth(40);

		setVisible(true);
	}

	public final List<EntriesTableColumn> getColumns()
	{
		return model.getRows();
	}

	public final void setColumns(List<EntriesTableColumn> columns)
	{
		model.setRows(columns);
	}

}
