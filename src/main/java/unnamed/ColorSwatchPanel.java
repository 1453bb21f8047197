/*
 * Paints a fixed-size strip with the background colors of six levels from one color scheme, side
 * by side, inside a one-pixel frame in the theme's secondary color. All sizes come from the
 * constants in LevelFooter.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class ColorSwatchPanel extends JPanel {

	/**
	 * Color scheme to show.
	 */
	private final LevelColorScheme palette;

	/**
	 * @param palette color scheme to show
	 */
	public ColorSwatchPanel(final LevelColorScheme palette) {
		super();
		this.palette = palette;

		setOpaque(true);
	}

	@Override
	protected final void paintComponent(final Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		Color[] arrayOfcolors = { palette.getLevel0Colors().background, palette.getLevel1Colors().background, palette.getLevel2Colors().background,
				palette.getLevel3Colors().background, palette.getLevel4Colors().background, palette.getLevel5Colors().background };

		// i is the x offset of the next cell. It starts at 1 to clear the frame and grows by
		// SWATCH_INNER_SIZE (17), so the six cells cover x 1 to 102, and y 1 to 17.
		for (int i = 1, j = 0; j < arrayOfcolors.length; j++) {
			g2.setColor(arrayOfcolors[j]);
			g2.fillRect(i, 1, LevelFooter.SWATCH_INNER_SIZE, LevelFooter.SWATCH_INNER_SIZE);
			i += LevelFooter.SWATCH_INNER_SIZE;
		}

		g2.setColor(AppMetalTheme.secondary1);
		// Drawn last, over the cells. The width of 104 minus 1 puts the frame's right edge at x
		// 103 and its bottom edge at y 18.
		g2.drawRect(0, 0, LevelFooter.SWATCH_SIZE.width - 1, LevelFooter.SWATCH_SIZE.height - 1);
	}

	@Override
	public final Dimension getPreferredSize() {
		return LevelFooter.SWATCH_SIZE;
	}

	@Override
	public final Dimension getMinimumSize() {
		return LevelFooter.SWATCH_SIZE;
	}

	/**
	 * getSize is fixed as well, so code asking this panel for its size gets SWATCH_SIZE whatever
	 * bounds the layout gave it.
	 */
	@Override
	public final Dimension getSize() {
		return LevelFooter.SWATCH_SIZE;
	}
}
