/*
 * On each move, resets the cursor, tooltip and hovered entry, then sets them by area: the filter
 * button tooltip, a stats tooltip with the four list sizes, or the nearest mark within about 3
 * pixels.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.tortaria.logmx.util.gui.GuiHelper;

final class OutlineMouseMotionListener extends MouseMotionAdapter {

	private OutlinePanel outline =  null;

	OutlineMouseMotionListener(OutlinePanel mainPanel) {
		super();
		this.outline = mainPanel;
	}

	public void mouseMoved(MouseEvent e) {
		outline.setCursor(GuiHelper.defaultCursor);
		outline.setToolTipText(null);
		outline.hovered = null;
		
		final int y = e.getY();
		if (y < 19) { // mouse over filter button:
			outline.setToolTipText("Outline filter");
			return;
		}  else if (y < 34) {// mouse over entries stats:
			outline.setToolTipText("<HTML><B>Errors: </B>"+outline.errors.size()+
			"<BR><B>Warnings: </B>"+outline.warnings.size()+
			"<BR><B>Found: </B>"+outline.found.size()+
			"<BR><B>Marked: </B>"+outline.marked.size()+
			"</HTML>");
			return;
		}

		// mouse position converted to the 0..512 scale of the entries
		final int line = ((y-34)<<9) / outline.getDrawHeight();
		
		// Three pixels expressed on the 512 scale: with a height of 256, 1536/256 = 6 units.
		final int distance = 1536 / outline.getDrawHeight(); // distance = 3 pixels
		boolean found = false;
		
		// The result of the found search is not kept, so errors and warnings are still tried after
		// a found hit, and a later match replaces hovered.
		if (outline.showFound)
			OutlinePanel.findNearestEntry(
				outline,
				line,
				distance,
				outline.found.iterator(),
				"found"
			);
		if (outline.showMarked)
			found = OutlinePanel.findNearestEntry(
				outline,
				line,
				distance,
				outline.marked.iterator(),
				"marked"
			);
		if (!found && outline.showErrors)
			found = OutlinePanel.findNearestEntry(
				outline,
				line,
				distance,
				outline.errors.iterator(),
				"Error"
			);
		if (!found && outline.showWarnings)
			OutlinePanel.findNearestEntry(
				outline,
				line,
				distance,
				outline.warnings.iterator(),
				"Warning"
			);
	}
}
