package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * <p>
 * Updates cursor, tooltip and close icon when the mouse moves over the panel.
 *
 */
final class CalendarMouseListener extends MouseMotionAdapter {
	private JPanel panel;

	private CalendarPicker owner;

	CalendarMouseListener(CalendarPicker owner, JPanel panel) {
		super();
		this.owner = owner;
		this.panel = panel;
	}


	@Override
	public final void mouseMoved(MouseEvent ev) {

		// Over the close area the cursor, tooltip and image change to show a click will close;
		// elsewhere they show a move.
		if (!owner.hasListener && owner.isInCloseArea(ev)) {
			// Close area => display icon
			panel.setCursor(GuiHelper.defaultCursor);
			panel.setToolTipText("Close calendar");
			owner.closeImage = GuiHelper.closeIcon.getImage();
		} else {
			panel.setCursor(GuiHelper.moveCursor);
			panel.setToolTipText(null);
			owner.closeImage = GuiHelper.closeIcon.getImage();
		}
		// The panel is repainted so that the header paint picks up the changed image.
		panel.repaint();
	}
}
