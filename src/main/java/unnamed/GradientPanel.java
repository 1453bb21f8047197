/*
 * Panel that first fills its whole area with a vertical gradient, from topColor at the top to
 * bottomColor at the bottom. It then paints its own contents and children over that fill.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Ranges panel of a {@link DateRangePicker}: a vertical gradient is painted beneath the children.
 */
final class GradientPanel extends JPanel
{
	private Color topColor;
	private Color bottomColor;

	GradientPanel(final DateRangePicker owner, final LayoutManager layoutManager,
			final Color topColor, final Color bottomColor) {
		super(layoutManager);
		this.topColor = topColor;
		this.bottomColor = bottomColor;
	}

	public final void paint(final Graphics paramGraphics) {
		final Graphics2D g2d = (Graphics2D )paramGraphics;
		// The acyclic gradient runs from y = 0 to the current height, so it stretches to fit on
		// every paint.
		final GradientPaint gp = new GradientPaint(0, 0,
				this.topColor, 0, getHeight(),
				this.bottomColor, false);
		g2d.setPaint(gp);
		paramGraphics.fillRect(0, 0, getWidth(), getHeight());
		// Called after the fill, so that the border and the children are drawn on top of the
		// gradient.
		super.paint(paramGraphics);
	}
}
