/*
 * Handles mouse presses on the heap bar. Ctrl with the left button toggles attached through
 * setAttached, and a plain left click shows the memory help. A right click toggles a mark: the
 * upper half marks the current used heap, the lower half marks the current total, and a second
 * click clears that mark.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

final class MemoryStatusMouseListener  extends MouseAdapter {
	private LogViewFrame panel;
	
	MemoryStatusMouseListener(LogViewFrame panel) {
		super();
		this.panel = panel;
	}
	
	public final void mousePressed(MouseEvent event) {
		// Button 1 is the first mouse button, and 3 is the third, usually the right one.
		if(event.getButton() == 1) {
			// Mask 2 is InputEvent.CTRL_MASK.
			if ((event.getModifiers() & 2) == 2) {
				panel.setAttached(!panel.attached);
			} else {
				MessageDialogs.showInfo(AppUtils.getMemoryHelpMessage(), panel.owner);
			}
			return;
		}
		if (event.getButton() != 3) {
			return;
		}
		// For example, with a bar 22 pixels high, y from 0 to 10 toggles the used mark and 11 or
		// more toggles the total mark.
		if (event.getY() < panel.heapBar.getHeight() / 2) {
			if (panel.markedUsed == -1L) {
				panel.markedUsed = panel.usedMemory;
			} else {
				panel.markedUsed = -1L;
			}
		} else if (panel.markedTotal == -1L) {
			panel.markedTotal = panel.totalMemory;
		} else {
			panel.markedTotal = -1L;
		}
		panel.heapBar.repaint();
	}
}
