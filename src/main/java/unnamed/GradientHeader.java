/*
 * Fills its whole area with a vertical gradient, from the given colour at the top to white at the
 * bottom, and takes its height from the header panel it is built with. Its paint method draws no
 * border or children.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class GradientHeader extends JComponent
{
	private JPanel headerPanel;
	private Color gradientColor;

	GradientHeader(final CalendarPicker panel,
			final JPanel headerPanel, final Color gradientColor) {
		super();
		this.headerPanel = headerPanel;
		this.gradientColor = gradientColor;
	}

	public final Dimension getPreferredSize() {
		final Dimension prefSize = super.getPreferredSize();
		// The height follows the header panel's current size, so it is 0 until that panel has been
		// laid out.
		prefSize.height = this.headerPanel.getHeight();
		return prefSize;
	}

	public final void paint(final Graphics paramGraphics) {
		final Graphics2D g2d = (Graphics2D )paramGraphics;
		final GradientPaint gp = new GradientPaint(0, 0,
				this.gradientColor, 0, getHeight(),
				CalendarPicker.backgroundColor, false);
		g2d.setPaint(gp);
		paramGraphics.fillRect(0, 0, getWidth(), getHeight());
	}
}
