/*
 * Turns a click on the editing button into a row action with a model row index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonClickListener implements ActionListener
{
	private RowActionListener listener = null;
	private ButtonCellEditor editor   = null;

	ButtonClickListener(ButtonCellEditor editor, RowActionListener listener)
	{
		this.editor = editor;
		this.listener = listener;
	}

	public final void actionPerformed(ActionEvent e)
	{
		final int modelRow;

		// Read before stopCellEditing, because once editing stops JTable reports the editing row
		// as -1.
		modelRow = editor.table.convertRowIndexToModel(editor.table.getEditingRow());
		// Fires the editing-stopped event.
		editor.stopCellEditing();
		listener.onRowAction(modelRow);
	}

}
