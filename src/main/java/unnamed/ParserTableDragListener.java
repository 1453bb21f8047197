/*
 * On every mouse drag, asks the controller to refresh whatever depends on the selection; the table
 * argument is not kept.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ParserTableDragListener extends MouseMotionAdapter
{
	private ParserController controller;

	ParserTableDragListener(ParserTable p_table, ParserController p_controller)
	{
		this.controller = p_controller;
	}

	@Override
	public final void mouseDragged(MouseEvent p_evt)
	{
		this.controller.refreshSelection();
	}
}
