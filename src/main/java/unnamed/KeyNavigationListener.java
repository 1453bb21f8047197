/*
 * Handles key presses on the picker's boxes and time fields. Enter accepts the marked day through
 * acceptSelection, Escape hides the picker, and other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyNavigationListener extends KeyAdapter
{
	private CalendarPicker calendarPanel;

	KeyNavigationListener(final CalendarPicker panel) {
		this.calendarPanel = panel;
	}

	public final void keyPressed(final KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			this.calendarPanel.acceptSelection();
			return;
		}
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			CalendarPicker panel;
			(panel = this.calendarPanel).setVisible(false);
			return;
		}
	}
}
