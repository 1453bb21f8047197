package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Menu item built from an action, with an optional text and mnemonic.
 */
public final class ActionMenuItem extends JMenuItem
{
	// ========================================================================
	//							Construct
	// ========================================================================
	/**
	 * Creates a new menu item, default, using the action's name as the item's.
	 */
	public ActionMenuItem(Action action) {

		// A mnemonic of -1 is passed when none is wanted.
		this(action, -1);
	}

	/**
	 * Creates a new menu item which shows the given text instead of the
	 * action's name.
	 */
	public ActionMenuItem(String name, Action action) {
		
		// Setting the text afterwards overrides the name taken from the action.
		this(action);
		
		// override the action's default, if exists, with the caller's string
		this.setText(name);
	}

	/**
	 * Creates a new menu item with the given mnemonic.
	 */
	public ActionMenuItem(Action action, int nMnemonic) {

		// construct the underlying menu item
		super(action);

		// query the action's small icon
		Object ico = action.getValue(Action.SMALL_ICON);

		// Mnemonic -1 is the no-mnemonic value here; the icon read above is not used.
		setMnemonic(nMnemonic);
	}
}
