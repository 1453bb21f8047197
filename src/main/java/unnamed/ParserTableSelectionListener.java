/*
 * Forwards selection changes of the table to the controller; the table argument is not kept.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ParserTableSelectionListener implements ListSelectionListener
{
	private ParserController controller;

	ParserTableSelectionListener(ParserTable p_table, ParserController p_controller)
	{
		this.controller = p_controller;
	}

	@Override
	public final void valueChanged(ListSelectionEvent p_evt)
	{
		// Skips intermediate events while the selection is still being adjusted, so the refresh
		// runs once the change settles.
		if (!p_evt.getValueIsAdjusting())
		{
			this.controller.refreshSelection();
		}
	}
}
