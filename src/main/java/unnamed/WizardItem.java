package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * An instance of <tt>WizardItem</tt> represents an item in the current
 * wizard. Such item comprises a title, a subtitle, a pointer to the
 * underlying page, and optionally a detail line.
 *
 */
public final class WizardItem extends JPanel {

	/** The shared color of all wizard items once the mouse is over them. */
	static Color sharedColor = null;

	final OpenLogsWizard owner;

	/** The tag to the page represented by the current wizard item. */
	private final PageState tag;

	/**
	 * Whether the current item has been clicked.
	 */
	boolean clicked = false;

	/** The default color for all wizard items. */
	final Color baseColor;

	/**
	 * The highlight color to use when a wizard item is clicked.
	 */
	final Color highlightColor = AppMetalTheme.primary3;

	/** The label intended to host the title of the current item. */
	private final JLabel titleLabel;

	/**
	 * The label intended to host the subtitle of the current item.
	 */
	private final JLabel subtitleLabel;

	/**
	 * The label intended to host the detail text for the current item,
	 * which is set to <code>" "</code> if not available.
	 */
	private final JLabel detailLabel;

	/**
	 * Constructs a new wizard item based on the given parameters, where
	 * <code>state</code> references the page represented by the current
	 * wizard item.
	 *
	 * @param icon the icon to be represented by the current item.
	 * @param title the title to be shown in the current item.
	 * @param subtitle the subtitle to be shown in the current item.
	 * @param detail the detail line for the current wizard item, or
	 *            <code>null</code> if none is provided.
	 * @param state a reference to the page represented by the current
	 *            item.
	 */
	public WizardItem(Icon icon, String title, String subtitle, String detail, PageState state, OpenLogsWizard wizard) {
		super(new GridBagLayout());

		this.tag = state;
		owner = wizard;
		final GridBagConstraints constraints = new GridBagConstraints();

		final Border border = new EmptyBorder(0, 5, 5, 5);
		setBorder(border);

		titleLabel = new JLabel(title);
		titleLabel.setIcon(icon);
		subtitleLabel = new JLabel(subtitle);
		// A single space keeps the third row one text line high, so items with and without detail
		// share a height.
		detailLabel = new JLabel(detail == null ? " " : detail);

		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 100;
		constraints.gridx = 0;
		constraints.gridy = 0;

		add(titleLabel, constraints);
		constraints.gridy = 1;
		add(subtitleLabel, constraints);
		constraints.gridy = 2;
		add(detailLabel, constraints);

		Font font = titleLabel.getFont();
		font = font.deriveFont(Font.BOLD);
		// Bold and 20% larger, e.g. 12 pt becomes 14.4 pt.
		font = font.deriveFont(font.getSize() * 1.2f);
		titleLabel.setFont(font);
		titleLabel.setBorder(new EmptyBorder(5, 0, 5, 0));

		final Color color = new Color(70, 70, 70);
		titleLabel.setForeground(color);
		final Color color2 = new Color(100, 100, 100);
		subtitleLabel.setForeground(color2);
		detailLabel.setForeground(color2);

		// Read before any fade touches the background, so it is the panel's initial color.
		baseColor = getBackground();
		// The hover color is computed once, by the first item built, and every later item reuses
		// it even if its own base color differs.
		if (sharedColor == null) sharedColor = com.tortaria.logmx.util.gui.GuiHelper.blendColors(baseColor, highlightColor, 100d);

		addMouseListener(new ItemMouseListener(this));
	}

	/**
	 * Fades the item's background from the highlight color back to the
	 * base color.
	 */
	public final void fadeFromHighlight() {
		// 10 ms per step.
		fade(highlightColor, baseColor, 10);
	}

	/**
	 * Starts a thread that fades the item's background from
	 * <code>fromColor</code> to <code>toColor</code>.
	 *
	 * @param fromColor the color to start from.
	 * @param toColor the color to end with.
	 * @param toDelay the delay in milliseconds between each step.
	 */
	final void fade(Color fromColor, Color toColor, int toDelay) {
		// Each call starts a new thread of ten steps, e.g. a 20 ms delay gives about 200 ms in
		// total.
		final FadeThread thread = new FadeThread(this, "LogMX_FadePaint", fromColor, toColor, toDelay);
		thread.start();
	}

	/**
	 * Gets whether the current item has been clicked.
	 */
	public final boolean isClicked() {
		return clicked;
	}

	/**
	 * Resets the clicked state of the current wizard item, making it
	 * clickable again.
	 *
	 * @param dummy (unused).
	 */
	public final void setClicked(boolean dummy) {
		// The argument is ignored and the item always becomes unclicked, so hover fades and single
		// clicks work on it again.
		clicked = false;
	}

	/** Gets the tag of the page represented by the current wizard item. */
	public final PageState getTag() {
		return tag;
	}
}
