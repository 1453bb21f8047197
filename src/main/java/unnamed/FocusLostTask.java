/*
 * Runs after a deferred focus loss. When no part of the picker holds focus, it hides the picker if
 * there is no outside listener, or else passes on the original event.
 */
package unnamed;

import java.awt.event.FocusEvent;

final class FocusLostTask implements Runnable
{
	private FocusEvent event;
	private FocusForwarder wrapper;

	FocusLostTask(final FocusForwarder wrapper, final FocusEvent e) {
		this.wrapper = wrapper;
		event = e;
	}

	@Override
	public final void run() {
		if (this.wrapper.calendarPanel.hasFocusWithin())
			return;
		if (this.wrapper.listener == null) {
			CalendarPicker panel;
			(panel = this.wrapper.calendarPanel).setVisible(false);
		} else {
			this.wrapper.listener.focusLost(event);
		}
	}
}
