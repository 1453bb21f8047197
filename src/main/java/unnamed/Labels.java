package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the toolbar-capable actions of the menus, by key. The keys are stored in the
 * options to describe the toolbar; a key is made of the menu group and the action name, separated
 * by a dot.
 */
public final class Labels {

	// File menu
	public static final String OPEN_FILE = "file.open";
	public static final String OPEN_MERGE = "file.open_merge";
	public static final String OPEN_WIZARD = "file.open_wizard";
	public static final String OPEN_RECENT = "file.open_recent";
	public static final String CLOSE_TAB = "file.close_tab";
	public static final String WORKSPACES = "file.workspaces";
	public static final String PARSERS = "file.parsers";
	public static final String RELOAD = "file.reload";
	public static final String FILE_INFO = "file.info";
	public static final String QUIT = "file.quit";

	// Edit menu
	public static final String COPY = "edit.copy";
	public static final String COPY_FIELD = "edit.copy_field";
	public static final String FIND = "edit.find";
	public static final String FIND_NEXT = "edit.find_next";
	public static final String FIND_PREVIOUS = "edit.find_previous";
	public static final String FIND_IN_ENTRY_DETAILS = "edit.find_in_entry_details";
	public static final String MARK_ENTRY = "edit.mark_entry";
	public static final String UNMARK_ALL = "edit.unmark_all";
	public static final String NEXT_MARK = "edit.next_mark";
	public static final String PREVIOUS_MARK = "edit.previous_mark";
	public static final String GO_TO_ENTRY = "edit.go_to_entry";

	// Filter menu
	public static final String FILTER_ENTRIES = "filter.filter_entries";
	public static final String CALENDAR = "filter.calendar";
	public static final String FILTERING_STATES = "filter.filtering_states";

	// Tools menu
	public static final String DELTA_TIME = "tools.delta_time";
	public static final String EXPORT = "tools.export";
	public static final String SHOW_TIMELINE = "tools.show_timeline";
	public static final String STATISTICS = "tools.statistics";
	public static final String AUTO_REFRESH = "tools.auto_refresh";
	public static final String ALERTS = "tools.alerts";
	public static final String MERGE = "tools.merge";
	public static final String CORRELATE = "tools.correlate";
	public static final String FLUSH_FILE = "tools.flush_file";
	public static final String DELETE_FILE = "tools.delete_file";
	public static final String SHOW_MEM_STATUS = "tools.show_mem_status";
	public static final String EXTERNAL_APPS = "tools.external_apps";
	public static final String OPTIONS = "tools.options";

	// Bookmarks menu
	public static final String BOOKMARK_TAB = "bookmarks.bookmark_tab";
	public static final String BOOKMARK_ALL_TABS = "bookmarks.bookmark_all_tabs";
	public static final String OPEN_BOOKMARK = "bookmarks.open_bookmark";
	public static final String MANAGE_BOOKMARKS = "bookmarks.manage_bookmarks";

	// Window menu
	public static final String ALWAYS_ON_TOP = "window.always_on_top";
	public static final String CLOSE_OTHER_TABS = "window.close_other_tabs";
	public static final String CLOSE_ALL_TABS = "window.close_all_tabs";
	public static final String MAXIMIZE_TAB = "window.maximize_tab";
	public static final String RESTORE_TAB = "window.restore_tab";
	public static final String PREV_TAB = "window.prev_tab";
	public static final String NEXT_TAB = "window.next_tab";
	public static final String SELECT_TAB = "window.select_tab";
	public static final String MAXIMIZE_ENTRY = "window.maximize_entry";
	public static final String RESTORE_ENTRY = "window.restore_entry";

	// Help menu
	public static final String CHECK_UPDATES = "help.check_updates";
	public static final String SOCIAL = "help.social";
	public static final String FACEBOOK = "help.facebook";
	public static final String TWITTER = "help.twitter";
	public static final String FIRST_USE_TIPS = "help.first_use_tips";
	public static final String ABOUT = "help.about";

	// Keys of the default toolbar, standing for the actions that open a source, filter entries,
	// manage bookmarks and show the timeline
	public static final String OPEN_URL = OPEN_WIZARD;
	/**
	 * These aliases hold the same key strings as the actions they stand for, so both names find
	 * the same entry.
	 */
	public static final String FILTERS = FILTER_ENTRIES;
	public static final String BOOKMARKS = MANAGE_BOOKMARKS;
	public static final String TIMELINE = SHOW_TIMELINE;

	/** The menu groups, in the order of the menu bar. */
	private static final String[] GROUPS = { "file", "edit", "filter", "tools", "bookmarks", "window", "help" };

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final Labels instance = new Labels();

	/** The registered actions by key, in their creation order; the first action of a key is kept. */
	private final Map<String, ToolAction> actions = new LinkedHashMap<String, ToolAction>();

	private Labels() {
	}

	public static Labels getInstance() {
		return instance;
	}

	/**
	 * Registers the given action under its key, unless an action is already registered under
	 * that key.
	 */
	final synchronized void register(ToolAction action) {
		// A null key is never registered. A later action with an existing key is ignored, so the
		// first one registered is the one kept.
		if (action.getKey() != null && !actions.containsKey(action.getKey())) {
			actions.put(action.getKey(), action);
		}
	}

	/**
	 * Returns the action registered under the given key.
	 *
	 * @return the action, or null if no action has this key (e.g. the empty key of a separator)
	 */
	public final synchronized ToolAction getAction(String key) {
		// Also gives null for a key saved in a toolbar that no action registers.
		return actions.get(key);
	}

	/**
	 * Returns a new list of all registered actions.
	 */
	public final synchronized List<ToolAction> getActions() {
		// A copy, so callers can iterate over it or change it while actions are being registered.
		return new ArrayList<ToolAction>(actions.values());
	}

	/**
	 * Returns the key used to sort and group actions: the rank of the menu of the action in the
	 * menu bar, followed by the menu group.
	 *
	 * @param key the action key
	 * @return the sort key, e.g. "0file" for "file.open"
	 */
	public static String getSortKey(String key) {
		// A key without a dot is taken whole as its group.
		int dot = key.indexOf('.');
		String group = dot < 0 ? key : key.substring(0, dot);
		for (int i = 0; i < GROUPS.length; i++) {
			if (GROUPS[i].equals(group)) {
				// The rank comes first so that sorting the strings follows the menu bar order, as
				// long as ranks stay single digits. For example, "tools.merge" gives "3tools".
				return i + group;
			}
		}
		// Unknown groups rank after all known ones. For example, "misc.x" gives "7misc".
		return GROUPS.length + group;
	}
}
