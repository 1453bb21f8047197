package unnamed;

/**
 * Codes of the pages and pending actions of the options dialog, as passed to
 * {@link OptionsDialog#showPage(ActionPanel, int, Object)} and run by {@link PendingActionRunnable}.
 */
public final class Settings {

	/**
	 * Opens the dialog without any pending action.
	 */
	public static final int NO_ACTION = 0;

	/**
	 * Opens the requested page without any pending action.
	 */
	public static final int DEFAULT_PAGE = NO_ACTION;

	/**
	 * Opens the options without any pending action.
	 */
	public static final int OPEN_OPTIONS = NO_ACTION;

	/**
	 * Opens the parser editor on the parsers page, with a {@link NamedOption} argument.
	 */
	public static final int SELECT_PARSER_ENTRY = 1;

	/**
	 * Selects and edits the given {@link com.tortaria.logmx.mgr.LogFileParser} on the parsers page.
	 */
	public static final int SELECT_PARSER = 2;

	/**
	 * Scans the installed managers on the managers page.
	 */
	public static final int SCAN_MANAGERS = 3;

	/**
	 * Shows the IDE integration of the general page, with an optional message argument.
	 */
	public static final int SHOW_GENERAL_MESSAGE = 4;

	/**
	 * Same as {@link #SHOW_GENERAL_MESSAGE}.
	 */
	public static final int GENERAL_PAGE = SHOW_GENERAL_MESSAGE;

	/**
	 * Holds constants only and is never instantiated. Several names share a value (0 and 4), so a
	 * received code can't tell which name was used.
	 */
	private Settings() {
	}
}
