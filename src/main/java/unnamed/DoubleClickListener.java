/*
 * Forwards a left-button double-click on the entry table to its owner's onDoubleClicked; other
 * clicks and buttons do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter
{
	private EntryTable owner;
	
	DoubleClickListener(EntryTable owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) 
	{
		if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) 
		{
			owner.owner.onDoubleClicked();
		}
	}
}
