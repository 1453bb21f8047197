/*
 * Paints a fixed-size swatch: the background colour fills the whole area and a 5-pixel dot in the
 * foreground colour is centred on it. Preferred, minimum and reported size all return the
 * dimension given at construction.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import com.tortaria.logmx.util.gui.GuiHelper;

final class ColorSwatch extends JLabel {

	private Dimension fixedSize;

	ColorSwatch(EntryCellRenderer renderer, Dimension fixedSize)
	{
		super();
		this.fixedSize = fixedSize;
	}

	@Override
	public final Dimension getPreferredSize()
	{
		return fixedSize;
	}

	@Override
	public final Dimension getMinimumSize()
	{
		return fixedSize;
	}

	@Override
	public final Dimension getSize()
	{
		return fixedSize;
	}

	@Override
	protected final void paintComponent(Graphics g)
	{
		Graphics2D g2d = null;
		g2d = (Graphics2D) g;
		g2d.setRenderingHints(GuiHelper.renderingHints);
		
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, getWidth(), getHeight());
		
		g2d.setColor(getForeground());
		final int DIAM = 5;
		// With a width and height of 19, the dot starts at (19-5)/2 = 7 on each axis.
		g2d.fillOval((getWidth()-DIAM)/2, (getHeight()-DIAM)/2, DIAM, DIAM);
	}

}
