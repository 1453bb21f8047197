/*
 * Shows the entries table's popup menu on a popup-trigger mouse event, queueing a PopupMenuTask
 * with invokeLater so that selection and display happen afterwards.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Inner class to handle the popup menu trigger events
 *
 */
final class PopupMouseListener extends MouseAdapter
{
	final SortableLogTable t;


	PopupMouseListener(final SortableLogTable table) {
		super();
		this.t = table;
	}


	/**
	 * Both press and release are handled because platforms differ in which of them reports the
	 * popup trigger.
	 */
	@Override
	public final void mouseReleased(MouseEvent event) {
		showPopupIfTrigger(event);
	}


	@Override
	public final void mousePressed(MouseEvent event) {
		showPopupIfTrigger(event);
	}


	private void showPopupIfTrigger(final MouseEvent e)
	{
		if (!e.isPopupTrigger()) return;

		SwingUtilities.invokeLater(
			new PopupMenuTask(this, e)
		);

	}


} // end class
