package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Handles the panel's mouse events.
 *
 */
final class HighlightMouseListener extends MouseAdapter {

	/** The color to use to set the panel's background when hovered. */
	private Color hoverColor;

	/** The normal color for the panel's background. */
	private Color normalColor;

	/** The level footer to which this listener applies. */
	private LevelFooter item;

	/**
	 * The color scheme handler used to apply the level colors when the
	 * panel is clicked.
	 */
	private LevelColorScheme handler;

	/**
	 * The panel whose background changes, while item is used only on a click.
	 */
	private HoverPanel owner;

	/**
	 * Creates a new <code>HighlightMouseListener</code> for the given
	 * panel, that shows the <code>hoverColor</code> when the mouse enters
	 * the panel's surface, and shows back the <code>normalColor</code>
	 * when the mouse exits the panel's surface.
	 * <p/>
	 * When the panel is clicked with the left button, the listener
	 * applies the level colors through the specified <code>handler</code>.
	 *
	 * @param hoverColor the color to use to set the panel's background
	 *            when hovered, as a {@link Color} instance.
	 * @param normalColor the normal color for the panel's background.
	 * @param item the level footer to which this listener applies.
	 * @param handler the color scheme handler to use when the panel is
	 *            clicked.
	 */
	HighlightMouseListener(HoverPanel owner, LevelFooter footer, Color hoverColor, Color normalColor, LevelFooter item, LevelColorScheme handler) {
		super();

		this.owner = owner;
		this.hoverColor = hoverColor;
		this.normalColor = normalColor;
		this.item = item;
		this.handler = handler;
	}

	/**
	 * Sets the panel's background to the hover color.
	 */
	@Override
	public final void mouseEntered(MouseEvent event) {
		owner.setBackground(hoverColor);
	}

	/**
	 * Shows back the normal color when the mouse exits the panel.
	 */
	@Override
	public final void mouseExited(MouseEvent event) {
		owner.setBackground(normalColor);
	}

	/*
	 * Sets the panel's background to the pressed color when the left
	 * button is pressed.
	 */

	@Override
	public final void mousePressed(MouseEvent event) {
		// Only the left button shows the accent color.
		if (event.getButton() == MouseEvent.BUTTON1) owner.setBackground(GuiHelper.accentColor);
	}

	/**
	 * Restores the panel's normal color.
	 */
	@Override
	public final void mouseReleased(MouseEvent event) {
		// Any button's release restores the normal color, not the hover color, even while the
		// mouse is still over the panel.
		owner.setBackground(normalColor);
	}

	/**
	 * Applies the level colors to the {@link EntryTree} when the panel
	 * is clicked with the left button.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON1) {
			final EntryTree tree = item.owner.getTree();
			// Colors are applied to all entries before the repaint, so the tree is redrawn with
			// them. The refresh call then runs last.
			handler.applyLevelColors(EntryTree.getAllEntries(false), tree.getErrorLevel());
			tree.repaint();

			item.owner.setModified(true);
		}
	}
}
