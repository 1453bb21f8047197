/*
 * Forwards every mouse drag on the entry table to its owner's onDragged, with no filtering.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragListener extends MouseMotionAdapter
{
	private EntryTable owner;
	
	DragListener(EntryTable owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void mouseDragged(MouseEvent e) 
	{
		owner.owner.onDragged();
	}
}
