/*
 * Single-selection table over a FieldsTableModel with a tick column and a field-name column.
 * Selection changes and mouse drags both tell the owning dialog to update its move buttons.
 */
package unnamed;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public final class FieldsTable
extends JTable
{
	private FieldsTableModel model = null;

	public FieldsTable(EntryDetailsDialog owner)
	{
		super();

		model = new FieldsTableModel(new String[] { "", "Field" });
		setModel(model);

		setSurrendersFocusOnKeystroke(true);

		setRowHeight(25);

		// Set renderer for String columns
		setDefaultRenderer(String.class, new FieldCellRenderer(this));

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		getSelectionModel().addListSelectionListener(new SelectionChangeListener(this,owner));
		addMouseMotionListener(new TableDragListener(this,owner));

		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * setRows does not notify the table, so call this after it; it fires a data change and then
	 * caps the tick column at 30 pixels.
	 */
	public final void refreshModel()
	{
		setVisible(false);
		model.fireTableDataChanged();

		// Set Select column size
		TableColumnModel colModel = getColumnModel();
		colModel.getColumn(0).setMaxWidth(30);
		colModel.getColumn(0).setPreferredWidth(30);

		setVisible(true);
	}

	public final List<FieldRow> getRows()
	{
		return model.getRows();
	}

	public final void setRows(List<FieldRow> rows)
	{
		model.setRows(rows);
	}
}
