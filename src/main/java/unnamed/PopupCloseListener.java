/*
 * Hides the picker when its header is pressed in the top-right 12-pixel corner, but only when no
 * outside focus listener was given.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.border.Border;

final class PopupCloseListener extends MouseAdapter
{
	private CalendarPicker calendarPanel;

	PopupCloseListener(final CalendarPicker panel) {
		super();
		this.calendarPanel = panel;
	}

	@Override
	public final void mousePressed(final MouseEvent me) {
		if (calendarPanel.hasListener)
			return;
		final Point pt = me.getPoint();
		final int x = pt.x, y = pt.y;
		final int width = this.calendarPanel.getWidth();
		final Border border = this.calendarPanel.getBorder();
		// Event points are in header coordinates, so the picker's width is narrowed by its border.
		// With the 2-pixel line border and width 250, adjust is 246, so presses with x at least
		// 234 and y at most 12 close it.
		int adjust = width;
		if (border != null) {
			final Insets borderInsets = border.getBorderInsets(this.calendarPanel);
			adjust -= (borderInsets.left + borderInsets.right);
		}
		if (x >= (adjust - 12) && y <= 12) {
			CalendarPicker panel;
			(panel = this.calendarPanel).setVisible(false);
		}
	}
}
