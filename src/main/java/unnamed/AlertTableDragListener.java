package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Refreshes the controller's selection on every mouse drag over the table.
 */
final class AlertTableDragListener extends MouseMotionAdapter
{
	private AlertController controller;

	AlertTableDragListener(AlertTable p_table, AlertController p_controller)
	{
		this.controller = p_controller;
	}

	@Override
	public final void mouseDragged(MouseEvent p_evt)
	{
		this.controller.refreshSelection();
	}
}
