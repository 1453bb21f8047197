/*
 * Defers each focus loss from the month and year boxes to a FocusLostTask, which later decides
 * whether focus really left the picker. It holds the outside listener, which may be null, and the
 * picker for that task to read.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

final class FocusForwarder extends FocusAdapter
{	
	final FocusListener listener;
	final CalendarPicker calendarPanel;

	FocusForwarder(final CalendarPicker calendarPanel, final FocusListener listener) {
		super();
		this.calendarPanel = calendarPanel;
		this.listener = listener;
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		// invokeLater lets the events already queued run first, so the check happens after the
		// focus change rather than during it.
		SwingUtilities.invokeLater(new FocusLostTask(this, e));
	}
}
