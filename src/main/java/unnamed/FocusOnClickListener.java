/*
 * On any mouse click, queues a focus request for the owner's custom text field, so it runs after
 * the current click event has been dispatched.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class FocusOnClickListener
		extends MouseAdapter
{
	private EntryDetailsDialog owner;

	FocusOnClickListener(EntryDetailsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e)
	{
		SwingUtilities.invokeLater(() -> {
			owner.customTextField.requestFocus();
		});
	}
}
