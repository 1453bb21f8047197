/*
 * Footer row with a caption followed by three hover panels, one for each built-in color scheme,
 * spaced across the row. It also holds the swatch dimensions that ColorSwatchPanel uses.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class LevelFooter extends JPanel {

	/**
	 * Owning levels panel.
	 */
	final LevelsPanel owner;

	/**
	 * Swatch size.
	 */
	final static Dimension SWATCH_SIZE = new Dimension(104, 19);

	/**
	 * Side of each color cell inside a swatch.
	 */
	final static int SWATCH_INNER_SIZE = SWATCH_SIZE.height - 2;

	/**
	 * Creates a new LevelFooter object.
	 */
	public LevelFooter(LevelsPanel owner) {
		super(new GridBagLayout());
		this.owner = owner;

		HoverPanel bright = new HoverPanel(this, new BrightLevelColors(), "Bright");
		HoverPanel soft = new HoverPanel(this, new PastelLevelColors(), "Soft");
		HoverPanel dark = new HoverPanel(this, new DarkLevelColors(), "Dark");
		GridBagConstraints gbc = new GridBagConstraints();

		add(new JLabel("Reset colors using theme:"), gbc);

		gbc.gridx = 1;
		// The weight stays set for all three hover panels, so extra width goes to them and the
		// caption keeps its natural size.
		gbc.weightx = 100;
		gbc.anchor = GridBagConstraints.CENTER;
		add(bright, gbc);

		gbc.gridx = 2;
		add(soft, gbc);

		gbc.gridx = 3;
		add(dark, gbc);

		setBorder(new EmptyBorder(2, 2, 4, 2));
	}
}
