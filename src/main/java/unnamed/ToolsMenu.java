/*
 * Builds the Tools menu and keeps its entries in step with the current log tab. The constructor
 * creates every action with a back-reference to this menu and wraps most of them in menu items. It
 * fills the external-applications submenu from AppOptions.extApps and adds everything in groups
 * between separators. updateItemStates later recomputes enabled and check states from the current
 * tab and its file manager. The actions reach back through the package-private fields: the
 * auto-refresh action and item, the external-apps submenu, the two listening flags and the shared
 * logger.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ExternalApp;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.util.gui.BaseMenu;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * This class sets up the menu Tools.
 */
public final class ToolsMenu extends BaseMenu
{
    private ToolAction deltaTimeAction;
    private ToolAction optionsAction;
    /**
     * Package-private so AutoRefreshAction can clear its check mark when a change is refused.
     */
    ToolAction autoRefreshAction;
    private ToolAction timelineAction;
    private ToolAction deleteFileAction;
    private ToolAction flushFileAction;
    private ToolAction exportAction;
    private ToolAction statisticsAction;

    private ToolAction alertsAction;
    private ToolAction mergeAction;
    private ToolAction correlateAction;
    private ToolAction memStatusAction;
    private ToolAction externalAppAction;
    private ActionMenuItem deltaTimeItem;
    private ActionMenuItem optionsItem;
    private ActionMenuItem deleteItem;
    private ActionMenuItem flushItem;
    private ActionMenuItem exportItem;
    private ActionMenuItem memStatusItem;
    /**
     * Package-private so AutoRefreshAction can rewrite its enable or disable text.
     */
    ActionMenuItem autoRefreshItem;
    private ActionMenuItem timelineItem;
    private ActionMenuItem alertsItem;
    private ActionMenuItem mergeItem;
    private ActionMenuItem correlateItem;
    private ActionMenuItem statisticsItem;
    /**
     * A plain Swing action, not a ToolAction; it gets no item of its own and always ends the
     * external-apps submenu.
     */
    private Action manageExternalAction;

    /**
     * Built in the constructor from externalAppAction's label and icon, and returned by
     * ExternalAppAction.getSubMenu.
     */
    IconMenu externalAppsMenu = null;

    /**
     * Cleared by updateItemStates only while it sets SELECTED_KEY on the matching action; the
     * auto-refresh and timeline actions skip their toggle while their flag is false.
     */
    boolean autoRefreshListening = true;
    boolean timelineListening = true;

    /**
     * Shared with AutoRefreshAction, which logs the outcome of each toggle attempt.
     */
    static final AppLogger log = AppLogger.forName("MT");

    /**
     * Returns a <code>ToolsMenu</code> object which handles the Tools
     * menu of the given main frame.
     */
    public ToolsMenu(final MainFrame mainFrame)
    {
        // Menu title and mnemonic; defaultFlags, used in several keystrokes below, comes from
        // BaseMenu.
        super("Tools", KeyEvent.VK_T, mainFrame);
        // Actions are created first because the items, the submenu and the text update below all
        // read from them. Options and timeline both use T with defaultFlags and differ only by
        // Shift.
        deltaTimeAction = new DeltaTimeAction(this, Labels.DELTA_TIME,
          "Compute elapsed time", "delta_t", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK));
        optionsAction = new OptionsAction(this, Labels.OPTIONS,
          "Options", "options", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_T, defaultFlags));
        deleteFileAction = new DeleteFileAction(this, Labels.DELETE_FILE,
          "Delete file", "delete", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_D, defaultFlags));
        flushFileAction = new FlushFileAction(this, Labels.FLUSH_FILE,
          "Flush file", "flush", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_E, defaultFlags));
        exportAction = new ExportAction(this, Labels.EXPORT,
          "Export log entries...","export");//NOI18N
        timelineAction = new TimelineAction(this, Labels.SHOW_TIMELINE,
          "Show timeline", "timeline", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_T, defaultFlags | InputEvent.SHIFT_DOWN_MASK),
          Placement.CHECKABLE);
        memStatusAction = new MemStatusAction(this, Labels.SHOW_MEM_STATUS,
          "Show memory status", "mem_status", null, null, Placement.CHECKABLE);
        alertsAction = new AlertsAction(this, Labels.ALERTS,
          "Alerts...","alerts");//NOI18N
        mergeAction = new MergeAction(this, Labels.MERGE,
          "Merge logs...", "merge");//NOI18N
        correlateAction = new CorrelateAction(this, Labels.CORRELATE,
          "Correlate...", "correlate");//NOI18N
        autoRefreshAction = new AutoRefreshAction(this, Labels.AUTO_REFRESH,
          "Auto refresh file content", "auto_refresh", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_R, defaultFlags), Placement.CHECKABLE);
        statisticsAction = new StatisticsAction(this, Labels.STATISTICS,
          "Statistics...", "stats", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_S, defaultFlags | InputEvent.SHIFT_DOWN_MASK));
        // Placement.MENU with no accelerator: this action supplies the label and icon of the
        // external-apps submenu instead of a plain item.
        externalAppAction = new ExternalAppAction(this, Labels.EXTERNAL_APPS,
          "External applications...", "ext_app", "Start an external application", null,
          Placement.MENU);
        manageExternalAction = new ManageExternalAppsAction(this,
          "Manage external applications...");//NOI18N
        // Each item pairs an action with a key code; externalAppAction and manageExternalAction
        // get no item here.
        deltaTimeItem = createAcceleratedItem(deltaTimeAction, KeyEvent.VK_C);
        optionsItem = createAcceleratedItem(optionsAction, KeyEvent.VK_O);
        deleteItem = createAcceleratedItem(deleteFileAction, KeyEvent.VK_D);
        flushItem = createAcceleratedItem(flushFileAction, KeyEvent.VK_F);
        exportItem = createAcceleratedItem(exportAction, KeyEvent.VK_E);
        memStatusItem = createAcceleratedItem(memStatusAction, KeyEvent.VK_M);
        autoRefreshItem = createAcceleratedItem(autoRefreshAction, KeyEvent.VK_A);
        timelineItem = createAcceleratedItem(timelineAction, 105);
        alertsItem = createAcceleratedItem(alertsAction, 108);
        mergeItem = createAcceleratedItem(mergeAction, 114);
        correlateItem = createAcceleratedItem(correlateAction, 116);
        statisticsItem = createAcceleratedItem(statisticsAction, KeyEvent.VK_S);

        // This must follow the creation of manageExternalAction, since the rebuild appends that
        // action.
        externalAppsMenu = new IconMenu(externalAppAction.getLabel(), externalAppAction.getIcon());
        rebuildExternalAppsMenu();

        // Needs memStatusItem to exist; it sets the show or hide wording from
        // AppOptions.showMemStatusPanel before the menu is displayed.
        updateMemStatusText();

        // The order of the adds is the visible order; options stay last, after the external-apps
        // submenu.
        add(deltaTimeItem);
        add(exportItem);
        add(timelineItem);
        add(statisticsItem);
        addSeparator();
        add(autoRefreshItem);
        add(alertsItem);
        addSeparator();
        add(mergeItem);
        add(correlateItem);
        addSeparator();
        add(flushItem);
        add(deleteItem);
        addSeparator();
        add(memStatusItem);
        addSeparator();
        add(externalAppsMenu);
        addSeparator();
        add(optionsItem);
    }

    /**
     * Full refresh: passes false so the file-dependent entries are recomputed along with delta
     * time.
     */
    public final void performAction()
    {
        updateItemStates(false);
    }

    /**
     * With skipFileActions true, only the delta-time entry is updated, and every other action
     * keeps its last state.
     */
    public final void updateItemStates(boolean skipFileActions)
    {
        LogTab logTab;
        // b holds only for a tab that exists, is not empty and is loaded; delta time also needs
        // the handler to report entries.
        final boolean b = (logTab = actionHandler.getCurrentTab()) != null && !logTab.isEmpty() && logTab
            .isLoaded();
        deltaTimeAction.setEnabled(b && actionHandler.hasEntries());
        // Everything below treats a missing tab as disabled and unselected.
        if (!skipFileActions)
        {
            // fm is only dereferenced behind b, so a missing or unloaded tab never reaches
            // isAutoRefreshSupported, supportFileDelete or supportFileFlush.
            LogFileManager fm = actionHandler.getCurrentManager();
            final boolean b2 = b && AutoRefreshHandler.isAutoRefreshSupported(fm);
            final boolean b3 = logTab != null && !logTab.isLocked();
            // b4 combines loaded with unlocked and gates export, statistics, timeline and
            // correlate.
            boolean b4 = b && b3;
            // Counts non-null tab slots; for example, tabs [A, null, B] give 2, which is enough to
            // enable merge.
            int tabs = 0;
            for (final LogTab logTab2 : actionHandler.getTabs())
            {
                if (logTab2 != null)
                {
                    tabs++;
                }
            }
            deleteFileAction.setEnabled(b && fm.supportFileDelete());
            flushFileAction.setEnabled(b && fm.supportFileFlush());
            exportAction.setEnabled(b4);
            statisticsAction.setEnabled(b4);
            timelineAction.setEnabled(b4);
            autoRefreshAction.setEnabled(b2 && b3);
            // Alerts depend only on the tab auto-refreshing, not on b, so they stay enabled for an
            // auto-refreshing tab that is not loaded.
            alertsAction.setEnabled(logTab != null && logTab.isAutoRefresh());
            mergeAction.setEnabled(tabs >= 2);
            correlateAction.setEnabled(b4);
            // The flag is dropped around putValue so that, should actionPerformed run while the
            // check mark is synced from the tab, it only relabels instead of toggling auto-reload;
            // the timeline pair below works the same way.
            autoRefreshListening = false;
            autoRefreshAction.putValue(Action.SELECTED_KEY, logTab != null && logTab.isAutoRefresh());
            autoRefreshListening = true;
            timelineListening = false;
            timelineAction.putValue(Action.SELECTED_KEY, logTab != null && logTab.isTimelineVisible());
            timelineListening = true;
            // Memory status is a global option, so its check mark is set from AppOptions with no
            // guard flag.
            memStatusAction.putValue(Action.SELECTED_KEY, AppOptions.showMemStatusPanel);
        }
    }

    /**
     * Updates the text of the menu item "Show/Hide memory status"
     */
    protected final void updateMemStatusText()
    {
        memStatusItem.setText(AppOptions.showMemStatusPanel
          ? "Hide memory status" : "Show memory status");
    }

    /**
     * Updates the text of the menu item "Show/Hide timeline"
     */
    protected final void updateTimelineText()
    {
        // Requires a non-null current tab; a visible timeline gives the hide wording.
        timelineItem.setText(
          actionHandler.getCurrentTab().isTimelineVisible() ? "Hide timeline" : "Show timeline");
    }

    /**
     * Rebuilds the list of entries of the external applications menu.
     */
    protected final void rebuildExternalAppsMenu()
    {
        // Clearing first lets this run again after the application list changes without
        // duplicating entries.
        externalAppsMenu.removeAll();
        // menuItem doubles as a flag: it stays null only when AppOptions.extApps is empty.
        ExternalEntryItem menuItem = null;
        for (final ExternalApp extApp : AppOptions.extApps)
        {
            menuItem = new ExternalEntryItem(this, extApp);
            externalAppsMenu.add(menuItem);
        }
        // With two apps the submenu reads app, app, separator, manage; with none it holds the
        // manage entry alone.
        if (menuItem != null)
        {
            externalAppsMenu.addSeparator();
        }
        externalAppsMenu.add(manageExternalAction);
    }

    /**
     * These getters expose the shared action instances; Swing controls bound to the same action
     * share its enabled state.
     */
    public final ToolAction getDeltaTimeAction()
    {
        return deltaTimeAction;
    }

    public final ToolAction getExportAction()
    {
        return exportAction;
    }

    public final ToolAction getDisplayOptionsAction()
    {
        return optionsAction;
    }
}
