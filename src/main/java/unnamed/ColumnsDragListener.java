/*
 * Re-evaluates the edit dialog's move-up and move-down buttons on every mouse drag over the
 * columns table, so they follow the dragged selection.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ColumnsDragListener extends MouseMotionAdapter
{
	private ProfileEditDialog dialog;
	private ColumnsTable table;

	ColumnsDragListener(ColumnsTable table, ProfileEditDialog dialog)
	{
		super();
		this.table = table;
		this.dialog = dialog;
	}

	public final void mouseDragged(MouseEvent e)
	{
		dialog.updateMoveButtons(table);
	}
}
