package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Inner class to take care of Ctrl+mousewheel
 *
 */
final class MouseWheelHandler implements MouseWheelListener
{
	private SortableLogTable t = null;


	MouseWheelHandler(final SortableLogTable table) {
		this.t = table;
	}


	/**
	 * Installed only on attached tables, so logFile is set. Without Ctrl, the wheel event is
	 * forwarded to the log file's scroll pane.
	 */
	@Override
	public final void mouseWheelMoved(MouseWheelEvent we) {

		// CTRL + mousewheel
		if ((we.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {

			// A positive rotation (wheel down) shrinks the font; a negative one enlarges it.
			t.changeFontSize(we.getWheelRotation() > 0 ? -1 : +1);
		}
		else {
			// Pass event to scrollpane
			if (t.logFile.getScrollPane() != null)
				t.logFile.getScrollPane().dispatchEvent(we);
		}
	}


} // end class
