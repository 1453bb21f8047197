/*
 * Asks the controller to edit the selection on a left-button double click, but only while the
 * table has a selected parser.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ParserTableDoubleClickListener extends MouseAdapter
{
	private ParserController controller;
	private ParserTable table;

	ParserTableDoubleClickListener(ParserTable p_table, ParserController p_controller)
	{
		this.table = p_table;
		this.controller = p_controller;
	}

	@Override
	public final void mouseClicked(MouseEvent p_evt)
	{
		// With no selected parser there is nothing to edit, so the click is ignored.
		if (p_evt.getClickCount() == 2 && p_evt.getButton() == MouseEvent.BUTTON1
			&& this.table.getSelectedParser() != null)
		{
			this.controller.editSelected();
		}
	}
}
