/*
 * Handles clicks on the outline: the top 19 pixels open the filter popup just below that strip,
 * and elsewhere the entry picked by the last mouse move is focused through the frame's controller.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OutlineMouseListener extends MouseAdapter {

	private OutlinePanel outline =  null;

	OutlineMouseListener(OutlinePanel mainPanel) {
		super();
		this.outline = mainPanel;
	}

	public void mousePressed(MouseEvent e) {
		if (e.getY() < 19) { // mouse over filter button:
			outline.popup.show(outline, e.getX(), 19);
		} else if (outline.hovered != null) {
			outline.frame.getController().focusEntry(outline.hovered.entry, null, null, false, false, true);
		}
	
	}

}
