/*
 * Panel that fills itself with a vertical gradient, from the given color at the top to the
 * calendar picker's background color at the bottom, before painting as usual.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class WeekdayHeaderPanel extends JPanel
{
	private Color gradientColor;

	WeekdayHeaderPanel(final CalendarPicker panel, final LayoutManager layoutManager,
			final Color gradientColor) {
		super(layoutManager);
		this.gradientColor = gradientColor;
	}
	
	public final void paint(final Graphics paramGraphics) {
		final Graphics2D g2d = (Graphics2D )paramGraphics;
		final GradientPaint gp = new GradientPaint(0, 0,
				this.gradientColor, 0, getHeight(),
				CalendarPicker.backgroundColor, false);
		g2d.setPaint(gp);
		paramGraphics.fillRect(0, 0, getWidth(), getHeight());
		// Called after the fill so the panel's own painting and its children come on top of the
		// gradient.
		super.paint(paramGraphics);
	}
}
