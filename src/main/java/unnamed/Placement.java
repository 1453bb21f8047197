package unnamed;

/**
 * How a <code>ToolAction</code> is shown in the toolbar and what a click on its toolbar button
 * does.
 */
public final class Placement {

	/** A plain button that runs the action. */
	public static final int LABEL = 0;

	/** A toggle button bound to the action. */
	public static final int BUTTON = 1;

	/** A button that runs the action and shows its selected state. */
	public static final int CHECKABLE = 2;

	/** A button that shows the submenu of the action below its left edge. */
	public static final int MENU = 3;

	/** A button that shows the submenu of the action beside it. */
	public static final int SUBMENU = 4;

	/** A button that shows the submenu of the action centered below it. */
	public static final int MIDDLE = 5;

	/** A button that shows the submenu of the action below its right edge. */
	public static final int END = 6;

	/**
	 * Holds int constants only. Callers compare them as plain ints, so each value must stay
	 * distinct.
	 */
	private Placement() {
	}
}
