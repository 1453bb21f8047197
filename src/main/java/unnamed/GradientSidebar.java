/*
 * A panel 20 pixels wide whose background is a left-to-right gradient from the given colour to
 * white, with its children painted over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class GradientSidebar extends JPanel
{
	private Color gradientColor;

	GradientSidebar(final CalendarPicker panel,
			final LayoutManager layoutManager, final Color gradientColor) {
		super(layoutManager);
		this.gradientColor = gradientColor;
	}

	public final Dimension getPreferredSize() {
		final Dimension prefSize = super.getPreferredSize();
		prefSize.width = 20;
		return prefSize;
	}

	public final void paint(final Graphics paramGraphics) {
		final Graphics2D g2d = (Graphics2D )paramGraphics;
		final GradientPaint gp = new GradientPaint(0, 0,
				this.gradientColor, getWidth(), 0,
				CalendarPicker.backgroundColor, false);
		g2d.setPaint(gp);
		paramGraphics.fillRect(0, 0, getWidth(), getHeight());
		// Children are drawn after the fill. The picker makes this panel non-opaque, so its own
		// background does not paint over the gradient.
		super.paint(paramGraphics);
	}
}
