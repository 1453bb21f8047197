package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the editor on a left double-click, but only when a row is selected.
 */
final class AlertTableDoubleClickListener extends MouseAdapter
{
	private AlertController controller;
	private AlertTable table;

	AlertTableDoubleClickListener(AlertTable p_table, AlertController p_controller)
	{
		this.table = p_table;
		this.controller = p_controller;
	}

	@Override
	public final void mouseClicked(MouseEvent p_evt)
	{
		// The selection check keeps a double-click on empty space from editing nothing.
		if (p_evt.getClickCount() == 2 && p_evt.getButton() == MouseEvent.BUTTON1
			&& this.table.getSelectedAlert() != null)
		{
			this.controller.editSelected();
		}
	}
}
