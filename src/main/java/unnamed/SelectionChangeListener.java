/*
 * Refreshes the owner's move buttons when the field table's selection settles. Events flagged as
 * still adjusting are skipped, so a selection gesture updates the buttons only at its end.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener
	implements ListSelectionListener
	{
		private EntryDetailsDialog owner;
		SelectionChangeListener(FieldsTable table, EntryDetailsDialog owner)
		{
			this.owner = owner;
		}

		@Override
		public final void valueChanged(ListSelectionEvent e)
		{
			if(!e.getValueIsAdjusting())
			{
				owner.updateMoveButtons();
			}
		}
	}
