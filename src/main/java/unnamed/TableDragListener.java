/*
 * Refreshes the owner dialog's move buttons on every mouse drag event over the field table.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TableDragListener
extends MouseMotionAdapter
{
	private EntryDetailsDialog owner;
	TableDragListener(final FieldsTable table, EntryDetailsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseDragged(MouseEvent e)
	{
		owner.updateMoveButtons();
	}
}
