/*
 * Paints the wizard's shared header icon flush against the bottom-right corner of a w-by-h area by
 * moving its top-left corner back by the icon's own width and height.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import com.tortaria.logmx.util.gui.Painter;

final class CornerIconPainter implements Painter {

    CornerIconPainter(OpenLogsWizard openLogsWizard) {
    }

	public final void paint(Graphics g, int w, int h) {
        int px = OpenLogsWizard.headerIcon.getIconWidth();
        int py = OpenLogsWizard.headerIcon.getIconHeight();
        Image img = OpenLogsWizard.headerIcon.getImage();
        g.drawImage(img, w - px, h - py, null);
	}
	
}
