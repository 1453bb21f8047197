package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * An action of the menus that can also be placed in the toolbar: it has a key (see
 * <code>Labels</code>), a name, an icon, an optional tooltip and accelerator, and a placement
 * telling how its toolbar button behaves.
 */
public abstract class ToolAction extends AbstractAction {

	private final String key;
	private final String label;
	private final String tooltip;
	private final Icon icon;
	private final KeyStroke accelerator;
	private final int placement;

	/** The action of the toolbar button of this action, if the toolbar wraps it */
	private AbstractAction buttonAction = null;

	/**
	 * @param key      the action key, one of the <code>Labels</code> keys
	 * @param label    the display name
	 * @param iconName the icon name (e.g. "open"), or null
	 */
	public ToolAction(String key, String label, String iconName) {
		this(key, label, iconName, null, null, Placement.LABEL);
	}

	/**
	 * @param key      the action key, one of the <code>Labels</code> keys
	 * @param label    the display name
	 * @param iconName the icon name (e.g. "open"), or null
	 * @param tooltip  the tooltip, or null to use the name
	 */
	public ToolAction(String key, String label, String iconName, String tooltip) {
		this(key, label, iconName, tooltip, null, Placement.LABEL);
	}

	/**
	 * @param key         the action key, one of the <code>Labels</code> keys
	 * @param label       the display name
	 * @param iconName    the icon name (e.g. "open"), or null
	 * @param tooltip     the tooltip, or null to use the name
	 * @param accelerator the keyboard shortcut, or null
	 */
	public ToolAction(String key, String label, String iconName, String tooltip, KeyStroke accelerator) {
		this(key, label, iconName, tooltip, accelerator, Placement.LABEL);
	}

	/**
	 * @param key         the action key, one of the <code>Labels</code> keys
	 * @param label       the display name
	 * @param iconName    the icon name (e.g. "open"), or null
	 * @param tooltip     the tooltip, or null to use the name
	 * @param accelerator the keyboard shortcut, or null
	 * @param placement   one of the <code>Placement</code> values
	 */
	public ToolAction(String key, String label, String iconName, String tooltip, KeyStroke accelerator, int placement) {
		// The icon is null when no icon name is given; it is read back from SMALL_ICON below, so
		// getIcon returns what the action holds.
		super(label, UiUtils.getIcon(iconName));
		this.key = key;
		this.label = label;
		this.tooltip = tooltip;
		this.icon = (Icon) getValue(SMALL_ICON);
		this.accelerator = accelerator;
		this.placement = placement;
		// An empty tooltip is treated like null: no SHORT_DESCRIPTION is set and getDescription
		// falls back to the label.
		if (tooltip != null && tooltip.length() != 0) {
			putValue(SHORT_DESCRIPTION, tooltip);
		}
		if (accelerator != null) {
			putValue(ACCELERATOR_KEY, accelerator);
		}
		// Every action registers itself with Labels when built; this runs before any subclass
		// constructor body.
		Labels.getInstance().register(this);
	}

	public final String getKey() {
		return key;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * Returns the tooltip of the action, or its name if it has no tooltip.
	 */
	public final String getDescription() {
		return (tooltip != null && tooltip.length() != 0) ? tooltip : label;
	}

	public final Icon getIcon() {
		return icon;
	}

	public final KeyStroke getKeyStroke() {
		return accelerator;
	}

	public final int getPlacement() {
		return placement;
	}

	/**
	 * Sets the action of the toolbar button that wraps this action; its enabled state then
	 * follows this action.
	 */
	public final void setButtonAction(AbstractAction buttonAction) {
		// Copies the current state to the button at once, then setEnabled keeps it in step; a null
		// argument throws here.
		this.buttonAction = buttonAction;
		buttonAction.setEnabled(isEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The button follows only changes made through this method.
		if (buttonAction != null) {
			buttonAction.setEnabled(enabled);
		}
	}

	/**
	 * Returns the submenu shown by this action, or null if it has none.
	 */
	protected IconMenu getSubMenu() {
		return null;
	}

	/**
	 * Runs this action from the given toolbar button: an action with a submenu shows it next to
	 * the button, as its placement tells; another one runs and the button shows its selected
	 * state.
	 */
	public final void performWithButton(ToolbarButton button) {
		// With a submenu the action itself is never run: the popup is shown and the method
		// returns.
		IconMenu subMenu = getSubMenu();
		if (subMenu != null) {
			JPopupMenu popup = subMenu.getPopupMenu();
			Dimension size = popup.getPreferredSize();
			// Default is left-aligned under the button; SUBMENU puts it at the right edge level
			// with the top, MIDDLE centres it, END right-aligns it. Example: button 40 wide, popup
			// 100 wide: MIDDLE gives x = -30, END gives x = -60.
			int x = 0;
			int y = button.getHeight();
			if (placement == Placement.SUBMENU) {
				x = button.getWidth();
				y = 0;
			}
			else if (placement == Placement.MIDDLE) {
				x = (button.getWidth() - size.width) / 2;
			}
			else if (placement == Placement.END) {
				x = button.getWidth() - size.width;
			}
			popup.show(button, x, y);
			return;
		}

		// The action key becomes the command string of the event.
		actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, key));
		// Only CHECKABLE buttons mirror SELECTED_KEY; it is read after actionPerformed, so a
		// change made there shows at once.
		if (placement == Placement.CHECKABLE) {
			button.setSelectedState(Boolean.TRUE.equals(getValue(SELECTED_KEY)));
		}
	}
}
