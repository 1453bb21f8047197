/*
 * Treats closing the window as a cancel by calling the owner's cancel(true) when the window is
 * closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener
		extends WindowAdapter
{
	private EntryDetailsDialog owner;

	CloseWindowListener(EntryDetailsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		owner.cancel(true);
	}
}
