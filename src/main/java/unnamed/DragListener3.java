package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Refreshes the controller's selection on every mouse drag over the table.
 */
final class DragListener3 extends MouseMotionAdapter
{
	private AlertController controller;

	DragListener3(AlertTable p_table, AlertController p_controller)
	{
		this.controller = p_controller;
	}

	@Override
	public final void mouseDragged(MouseEvent p_evt)
	{
		this.controller.refreshSelection();
	}
}
