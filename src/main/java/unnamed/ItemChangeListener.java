/*
 * Asks the owner dialog to update its OK button on every item state change, whether the item was
 * selected or deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener
		implements ItemListener
{
	private EntryDetailsDialog owner;

	ItemChangeListener(EntryDetailsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		owner.updateOkButton();
	}
}
