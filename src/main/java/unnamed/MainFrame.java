package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.SplashScreenPainter;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.FilterRegistry;
import com.tortaria.logmx.business.LevelGroup;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.LogStreamManager;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.MultiFileManager;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.BuiltinWrapperManager;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.mgr.managers.ExportResultManager;
import com.tortaria.logmx.mgr.managers.FTPFileManager;
import com.tortaria.logmx.mgr.managers.FTPSFileManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.mgr.managers.SerialCommManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.RegexLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class MainFrame extends JFrame implements TabListener {

    //region Fields

    // Main components
    /**
     * The currently shown document
     */
    LogTab currentTab = null;

    /**
     * A list with all documents currently loaded in LogMX (index is the card name in header/body/status panels)
     */
    private List<LogTab> tabs = new ArrayList<LogTab>();

    /**
     * The bar where all tab headers are displayed
     */
    TabBar tabBar = null;

    /**
     * The cards layout used in header panel to switch views
     */
    private CardLayout headerCards = null;

    /**
     * All tree views are inserted in this panel (using card layout)
     */
    private JPanel headerPanel = null;

    /**
     * The cards layout used in body panel to switch views
     */
    private CardLayout bodyCards = null;

    /**
     * All log views are inserted in this panel (using card layout)
     */
    private JPanel bodyPanel = null;

    /**
     * Holds the saved scroll position in current document before a refresh
     */
    private int scrollPosition = -1;

    /**
     * Holds the saved selection before a refresh
     */
    private List<EntriesTableColumn> savedSelection = null;

    /**
     * The cards layout used in status panel to switch views
     */
    private CardLayout statusCards = null;

    /**
     * All status bars are inserted in this panel (using card layout)
     */
    private JPanel statusPanel = null;

    /**
     * Used to indicate when the main frame is (still) loading a file
     */
    private boolean loading = false;

    /**
     * Split between the tree panel and the log view
     */
    JSplitPane mainSplit = null;

    /**
     * The panel where the tab and entries view and details panel are inserted
     */
    JSplitPane logSplit = null;

    /**
     * The main status bar component
     */
    EvaluationBannerPanel statusBar = null;

    /**
     * The label that displays the entries displayed/selected count
     */
    private JLabel entryCountLabel = null;

    /**
     * The status bar label giving access to 'Search' options
     */
    JLabel searchLabel = null;

    SearchMenu optionsPanel = null;

    /**
     * The status bar component shown while a file load is in progress
     */
    AbortableLoadPanel loadProgress = null;

    /**
     * Used to track progress during load
     */
    ParsingProgress loadTracker = null;

    /**
     * The toolbar above the tree views
     */
    private TreeToolbar headerBar = null;

    /**
     * The list of level groups
     */
    RecentFilesList recentFilesList = null;

    /**
     * The toolbar panel
     */
    private ToolBar toolBar = null;

    /**
     * The sub tool bar of the toolbar panel
     */
    private UrlTextField subToolBar = null;

    // Menus on main menu bar
    private FileMenu fileMenu = null;

    private EditMenu toolsMenu = null;

    private FilterMenu filterMenu = null;

    private ToolsMenu optionsMenu = null;

    private BookmarksMenu exportMenu = null;

    private WindowMenu recentMenu = null;

    private HelpMenu helpMenu = null;

    /**
     * The entry details panel, below the log view
     */
    EntryDetailsPanel detailsPanel = null;

    /**
     * Indicates if entries may be refreshed (disabled while a file is being loaded)
     */
    private boolean refreshEnabled = true;

    // Help dialog
    private static ExportDialog helpDialog = null;

    // Singleton instance
    /**
     * Static reference to the singleton instance
     */
    private static MainFrame instance = null;

    // Controller
    /**
     * The controller to which most of the actions are delegated to
     */
    LogViewActions controller = null;

    private Workspace currentFilter = null;

    // Misc
    /**
     * true once an out of memory error occurred while loading a file
     */
    boolean outOfMemory = false;

    /**
     * The preferred height in pixels of the level groups list
     */
    public int listHeight = 100;

    // Formats
    /**
     * The NumberFormat used to show counts of entries in the status bar, for US locale
     */
    private static final NumberFormat entryFormat = NumberFormat.getInstance(Locale.US);

    /**
     * The NumberFormat used to show counts of displayed/selected entries, for US locale
     */
    private static final NumberFormat summaryFormat = NumberFormat.getInstance(Locale.US);

    // Panel border
    /**
     * The border applied on the panel containing all log tab components
     */
    private static Border panelBorder = BorderFactory.createLineBorder(TabBar.highlightColor, 2);

    // Misc
    /**
     * The row height in pixels for level groups, used to adjust the height of this list
     */
    private static int rowHeight = 19;

    // Thread sync
    public static final Object lock = new Object();
    /**
     * Lock used at the end of a load operation
     */
    static final Object loadLock = new Object();
    static final Object refreshLock = new Object();

    /**
     * The default bounds for main frame window
     */
    public static final Rectangle defaultBounds = new Rectangle(80, 80, 1024, 768);

    // Log
    static final AppLogger log = AppLogger.forName("MF");

    //endregion

    //region Constructor

    /**
     * Creates the GUI, builds main components and menus and registers listeners on these
     */
    public MainFrame() {
        super("LogMX");
        AppUtils.initGraphicsDevices();

        // Store instance
        controller = new LogViewActions(this);
        // The instance is published before the rest of the UI is built, so static callers can see
        // a partly built frame during construction.
        instance = this;

        // Card panels
        headerCards = new CardLayout();
        headerPanel = new JPanel(headerCards);

        bodyCards = new CardLayout();
        bodyPanel = new JPanel(bodyCards);

        statusCards = new CardLayout();
        statusPanel = new JPanel(statusCards);

        // Create the bar where tab headers are displayed
        tabBar = new TabBar(this);

        // Open first (and default) tab
        currentTab = openTab(null, TabType.TYPE_EMPTY, null);

        // Create the menus
        optionsMenu = new ToolsMenu(this);

        fileMenu = new FileMenu(this);

        toolsMenu = new EditMenu(this);

        filterMenu = new FilterMenu(this);

        exportMenu = new BookmarksMenu(this);

        recentMenu = new WindowMenu(this);

        helpMenu = new HelpMenu(this);

        // Create the details panel
        detailsPanel = new EntryDetailsPanel(this);

        // Create the menu bar
        JMenuBar menuBar = new JMenuBar();
        {
            menuBar.setPreferredSize(new Dimension(600, 24));
            menuBar.add(fileMenu);
            menuBar.add(toolsMenu);
            menuBar.add(filterMenu);
            menuBar.add(optionsMenu);
            menuBar.add(exportMenu);
            menuBar.add(recentMenu);
            menuBar.add(helpMenu);
        }

        // Create the toolbar panel
        toolBar = new ToolBar(this);
        subToolBar = toolBar.getUrlField();

        // Create log view panel (tab bar + log views + status bars)
        JPanel bodyTabPanel = new JPanel(new BorderLayout(0, 0));
        {
            bodyTabPanel.add(tabBar, BorderLayout.NORTH);
            bodyTabPanel.add(bodyPanel, BorderLayout.CENTER);
            bodyTabPanel.add(statusPanel, BorderLayout.SOUTH);
        }

        logSplit = new BorderlessSplitPane(this, JSplitPane.VERTICAL_SPLIT, true, bodyTabPanel, detailsPanel);
        {
            logSplit.setBorder(null);
            logSplit.setOneTouchExpandable(true);
            logSplit.setResizeWeight(1);
            logSplit.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerListener(this));
        }

        getLayeredPane().add(SortableLogTable.overlay);

        SplashScreenPainter.updateProgress(75);

        // Create toolbar above the tree views
        headerBar = new TreeToolbar(this);

        // Create the list of level groups
        List<LevelGroup> levels = LevelRegistry.getLevelGroups();
        recentFilesList = new RecentFilesList(levels, AppOptions.currLevel);
        // The initial tab gets its level flags here, because the list did not exist when the tab
        // was opened.
        currentTab.setLevelFlags(recentFilesList.getCheckedLevels());
        recentFilesList.addLevelListener(new LevelChangeListener(this));

        JScrollPane scrollPane = new JScrollPane(recentFilesList);
        {
            scrollPane.setBorder(null);
            // mainSplit is still null here, so only the list size is set.
            updateListSize(levels);
        }

        // Create left panel (toolbar + trees + level groups)
        {
            JPanel toolBarPanel = new JPanel(new BorderLayout());

            toolBarPanel.add(headerBar, BorderLayout.NORTH);
            toolBarPanel.add(headerPanel, BorderLayout.CENTER);
            toolBarPanel.add(scrollPane, BorderLayout.SOUTH);

            mainSplit = new BorderlessSplitPane(this, JSplitPane.HORIZONTAL_SPLIT, true, toolBarPanel, logSplit);
            {
                mainSplit.setOneTouchExpandable(true);
                mainSplit.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new SplitPaneResizeListener(this));
            }
        }

        SplashScreenPainter.updateProgress(100);

        // Create the global status bar
        statusBar = new EvaluationBannerPanel();
        {
            searchLabel = new JLabel("     ");
            {
                searchLabel.setBorder(statusBar.getCompoundBorder());
                searchLabel.setToolTipText("Click for 'Search' options");
                searchLabel.addMouseListener(new SearchPopupMouseListener(this));
            }

            optionsPanel = new SearchMenu();

            entryCountLabel = new JLabel("     ");
            {
                entryCountLabel.setBorder(statusBar.getCompoundBorder());
            }

            loadProgress = new AbortableLoadPanel();
            {
                loadProgress.setBorder(statusBar.getBevelBorder());
                loadProgress.setVisible(false);
            }

            JPanel statusPanel = new JPanel();
            {
                statusPanel.setBorder(new EmptyBorder(2, 2, 1, 2));
                UiUtils.layoutGrid(statusPanel, new Component[]{
                    statusBar,
                    loadProgress,
                    searchLabel,
                    entryCountLabel
                }, 0);
            }

            // Add main panel components
            Container cp = getContentPane();
            cp.add(toolBar, BorderLayout.NORTH);
            cp.add(mainSplit, BorderLayout.CENTER);
            cp.add(statusPanel, BorderLayout.SOUTH);
        }

        // Add event listener
        addWindowListener(new MainFrameCloseListener(this));

        // Apply saved settings
        setBounds(AppOptions.windowBounds);
        // A maximized window is placed by the helper after the saved bounds are applied.
        if (AppOptions.windowState == JFrame.MAXIMIZED_BOTH) {
            GuiHelper.placeFrame((Frame) this);
        }
        restoreDividers();

        headerBar.updateSelection();
        if (AppOptions.showMemStatusPanel) {
            LogViewFrame memPanel = LogViewFrame.getInstance(this);
            toolBar.addLogViewFrame(memPanel);
            memPanel.setAttached(!AppOptions.attachMemStatusPanel);
        }
        updateWindowSettings();

        updateStatusBar(currentTab);

        refreshSelection();

        FileChangeNotifier.getInstance().setCurrentTab(currentTab);

        // Refresh menus
        refreshMenus();

        // Add actions on Escape key press
        UiUtils.bindEscapeKey(getRootPane(), new FrameAction(this));

        // Add file drop listener
        FileDropListener dropListener = FileDropListener.getInstance(this);
        new DropTarget(toolBar, dropListener);
        new DropTarget(subToolBar, dropListener);
        new DropTarget(tabBar, dropListener);
        new DropTarget(detailsPanel, dropListener);
        new DropTarget(detailsPanel.getTextComponent(), dropListener);
        new DropTarget(recentFilesList, dropListener);

        // Set tool tip timeouts
        ToolTipManager.sharedInstance().setInitialDelay(450);
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setReshowDelay(300);

        // Set app icon
        GuiHelper.setWindowIcons(this);

        // Closing is handled by the window listener
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Set menus
        setJMenuBar(menuBar);

        // Show the window
        setVisible(AppStarter.getInstance().isGuiVisible());

        // Startup work is deferred to after construction on the EDT.
        SwingUtilities.invokeLater(new BringToFrontTask(this));
    }

    //endregion

    //region Public methods

    // Gui related
    /**
     * At a start with no log to open: brings the window to the front (the startup task) before the
     * open logs wizard is shown over it
     */
    public final void showStartupDialog() {
        new BringToFrontTask(this).run();
    }

    /**
     * Refreshes all menus and toolbar buttons
     */
    private void refreshMenus() {
        fileMenu.performAction();

        toolsMenu.performAction();

        filterMenu.performAction();

        optionsMenu.performAction();

        exportMenu.performAction();

        recentMenu.performAction();

        toolBar.updateLoadButton();
    }

    /**
     * Saves window state (bounds, split positions) and settings, then exits
     *
     */
    public final void saveState() {
        // Nothing is saved if the user cancels the exit.
        if (!controller.confirmExit()) {
            return;
        }

        // Save window state
        AppOptions.windowBounds = getBounds();
        AppOptions.windowState = getExtendedState();
        AppOptions.leftSplitPos = mainSplit.getDividerLocation();
        AppOptions.rightSplitPos = logSplit.getDividerLocation();
        AppOptions.currLevel = recentFilesList.getCurrentLevel();

        // Save settings and exit
        AppOptions.saveOptions();
        // The options are saved before exiting.
        try {
            AppStarter.exit(ExitCode.EXIT_CODE_OK);
        }
        catch (ErrorCodeException e) {
            // Console mode: nobody waits for this code, the process ends here.
            AppStarter.exitImmediately(ExitCode.EXIT_CODE_OK);
        }
    }

    /**
     * Restore dividers (split panes)
     *
     */
    final void restoreDividers() {
        mainSplit.setDividerLocation(AppOptions.leftSplitPos);
        logSplit.setDividerLocation(AppOptions.rightSplitPos);
    }

    // Open/load operations
    /**
     * Opens a new tab for the given URL, or reuses the current tab if it is empty
     *
     * @param absoluteURL the absolute URL that is to be loaded
     * @param cause       the type of the tab
     * @param meta        the metadata of the file to load (or null)
     * @return the newly created tab or the reused tab, never null
     */
    public final LogTab openTab(String absoluteURL, TabType cause, ItemMetadata meta) {
        // A load thread builds the tab on the event dispatch thread: adding components to the
        // shown window from another thread deadlocks with a layout running there.
        if (!SwingUtilities.isEventDispatchThread()) {
            final LogTab[] opened = new LogTab[1];
            try {
                SwingUtilities.invokeAndWait(() -> opened[0] = openTab(absoluteURL, cause, meta));
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            return opened[0];
        }
        // Log
        if (absoluteURL != null && cause != TabType.TYPE_EMPTY) {
            log.info("Opening \"" + absoluteURL + "\"...");
        }

        // Create identifier for tab
        String identifier = FileUtils.abbreviate(FileUtils.displayName(absoluteURL), 45);
        if (cause == TabType.TYPE_SEARCH_RESULT) {
            identifier = "search:" + identifier;
        }
        else if (cause == TabType.TYPE_EXPORT_RESULT) {
            identifier = "export:" + identifier;
        }
        else if (cause == TabType.TYPE_FILE_MERGE) {
            identifier = "Merge#" + FileMerger.nextId();

            // Use provided title for merges
            if (meta != null && meta.title != null) {
                String name = meta.title;
                if (meta.path.startsWith("merge://")) {
                    // Merge titles of 30 characters or more are cut to 28 characters plus "...",
                    // giving a 31-character label.
                    identifier = name.length() < 30 ? name : name.substring(0, 28) + "...";
                }
            }
        }
        else if (cause == TabType.TYPE_DIRECTORY) {
            identifier = DirectoryManager.normalizeUrl(absoluteURL);
        }
        else if (absoluteURL != null) {
            if (ManagerRegistry.matchesProtocol(absoluteURL, "ftp")) {
                identifier = FTPFileManager.stripQuery(absoluteURL);
            }
            else if (ManagerRegistry.matchesProtocol(absoluteURL, "ftps")) {
                identifier = FTPSFileManager.stripQuery(absoluteURL);
            }
            else if (ManagerRegistry.matchesProtocol(absoluteURL, "sock")) {
                identifier = SocketManager.extractHost(absoluteURL);
            }
            else if (ManagerRegistry.matchesProtocol(absoluteURL, "sftp")) {
                identifier = SFTPFileManager.getDisplayName(absoluteURL);
            }
            else if (ManagerRegistry.matchesProtocol(absoluteURL, "scom")) {
                identifier = SerialCommManager.extractPortName(absoluteURL);
            }
            else if (ManagerRegistry.matchesProtocol(absoluteURL, "elastic")) {
                identifier = ElasticSearchManager.extractIndexName(absoluteURL);
            }
        }

        // Reuse the current tab if it is empty (only if a URL was given)
        if (currentTab != null && currentTab.isEmpty() && absoluteURL != null) {
            currentTab.setUrl(absoluteURL);
            currentTab.setTitle(identifier);
            currentTab.setType(cause);

            // Update tab bar
            tabBar.addTab(identifier, absoluteURL, currentTab.getIndex(), cause);
            layoutTabPanel(currentTab);

            currentTab.getScrollPane().setBorder(null);

            return currentTab;
        }

        // Otherwise create new tab
        LogTab logTab = new ContextFactory(absoluteURL, cause);
        logTab.setTitle(identifier);
        // This index string is the card name in the header, body and status card panels and must
        // match the index in the tabs list.
        String tag = Integer.toString(logTab.getIndex());

        logTab.setStatistics(new FilterRegistry(this, logTab));

        logTab.setCountBadge(new CountBadge(this, logTab));

        // Add tree view
        logTab.setTreeView(new PackageTree(this, logTab));

        JScrollPane scrollPane = new JScrollPane(logTab.getTreeView());
        headerPanel.add(scrollPane, tag);
        {
            logTab.setTreeScrollPane(scrollPane);
        }

        // Add the log entries table
        logTab.setTable(new SortableLogTable(this, logTab));
        JScrollPane tableScrollPane = new LogTableScrollPane(logTab.getTable());
        {
            logTab.setTableScrollPane(tableScrollPane);
        }

        // Create the log view
        JPanel logViewPanel = new JPanel(new BorderLayout(0, 0));
        {
            // Add outline panel
            logTab.setOutlinePanel(new OutlinePanel(this));
            logTab.getOutlinePanel().setVisible(AppOptions.entriesOutline);

            EntryListPanel listPanel = new EntryListPanel(logTab, true);
            logTab.setEntryListPanel(listPanel);
            JScrollPane listScrollPane = listPanel.getScrollPane();
            listScrollPane.setVisible(false);
            logTab.setEntryListScrollPane(listScrollPane);

            // Create the auto-refresh toolbar, hidden by default
            logTab.setAutoRefreshToolBar(new AutoRefreshToolBar(logTab));
            logTab.getAutoRefreshToolBar().setVisible(false);

            // Add the panel
            logTab.setContentPanel(logViewPanel);
            bodyPanel.add(logViewPanel, tag);
        }

        // Create the tab status bar
        TabStatusBar statusBar = new TabStatusBar(logTab);
        {
            statusPanel.add(statusBar, tag);
            // The status card panel is hidden by default; tabSelected shows it again if the
            // selected tab asks for it.
            statusPanel.setVisible(false);
            logTab.setStatusBar(statusBar);
        }

        // Set tab header text
        if (absoluteURL != null) {
            tabBar.addTab(identifier, absoluteURL, logTab.getIndex(), cause);
            layoutTabPanel(logTab);
        }
        else {
            // Show a hint panel until a file is opened
            logViewPanel.add(new OpenFileHintPanel(), BorderLayout.CENTER);
        }

        tableScrollPane.setBorder(null);

        // Register drop listeners
        new DropTarget(logViewPanel, FileDropListener.getInstance(this));
        new DropTarget(logTab.getTable(), FileDropListener.getInstance(this));
        new DropTarget(logTab.getTreeView(), FileDropListener.getInstance(this));

        // Apply level flags of the level groups list
        if (recentFilesList != null) {
            // This is null while the constructor opens the first tab, because the level list does
            // not exist yet; the constructor applies the flags afterwards.
            logTab.setLevelFlags(recentFilesList.getCheckedLevels());
        }

        // Register opened tab
        tabs.add(logTab);

        return logTab;
    }

    private static final void layoutTabPanel(LogTab logTab) {
        JPanel bodyTabPanel = logTab.getContentPanel();
        bodyTabPanel.removeAll();
        {
            bodyTabPanel.add(logTab.getTopPanel(), BorderLayout.NORTH);
            bodyTabPanel.add(logTab.getScrollPane(), BorderLayout.CENTER);
            bodyTabPanel.add(logTab.getOutlinePanel(), BorderLayout.EAST);
            bodyTabPanel.add(logTab.getAutoRefreshToolBar(), BorderLayout.SOUTH);
            bodyTabPanel.setBorder(panelBorder);
        }
    }

    /**
     * Shows the views of the selected tab
     *
     * @param index the newly selected tab index or -1 if last one was closed
     */
    @Override
    public final void tabSelected(int index, LogTab logTab) {
        if (index != -1) {
            // The card name is the tab index as a string, the same tag used when the tab's panels
            // were added in openTab.
            // The selected tab is the active one (a folder tab opened with auto-refresh asks it)
            if (currentTab != null) {
                currentTab.setActive(false);
            }
            currentTab = tabs.get(index);
            currentTab.setActive(true);
            String tag = Integer.toString(index);
            headerCards.show(headerPanel, tag);
            bodyCards.show(bodyPanel, tag);
            statusCards.show(statusPanel, tag);
            // This uses the tab passed in, while the other steps use the tab looked up by index.
            statusPanel.setVisible(logTab.isTimelineVisible());

            recentFilesList.setLevelFlags(currentTab.getLevelFlags());
        }
        else { // No tab left: open an empty one
            // With no tab left, an empty tab is opened, so currentTab is never null after this.
            currentTab = openTab(null, TabType.TYPE_EMPTY, null);
        }

        refreshMenus();

        updateTitle(currentTab);
        updateTabHeader(currentTab);
        updateStatusBar(currentTab);
        updateEntryCount();
        optionsMenu.updateTimelineText();
        currentTab.getStatusBar().update();
        FileChangeNotifier.getInstance().setCurrentTab(currentTab);
        if (currentTab.isContentLoaded()) {
            refreshSelection();
        }
        else {
            detailsPanel.showEntry(null, null);
        }
        if (currentTab.isRawViewShown()) {
            currentTab.getRawTextArea().requestFocus();
        }
        else {
            currentTab.getTable().requestFocus();
        }
        if (currentTab.needsTreeRefresh()) {
            refreshTab(currentTab);
            currentTab.setNeedsTreeRefresh(false);
        }
        TabStatusBar.updateAll();
        GuiHelper.refreshContainer(this);
    }

    /**
     * Updates the main frame title with information from current manager
     *
     * @param tab the tab to show with attributes
     */
    private void updateTitle(LogTab tab) {
        String title = "LogMX";
        if (isLoaded(currentTab)) {
            title += " - [" + tab.getManager().getCurrentURL() + "]";
        }
        setTitle(title);
    }

    /**
     * Updates the sub tool bar with the icon and URL of the given tab
     *
     * @param logTab the tab to show with attributes
     */
    public final void updateTabHeader(LogTab logTab) {
        LogFileManager manager = logTab.getManager();
        String url = manager != null ? manager.getCurrentURL() : logTab.getUrl();
        subToolBar.setFileIcon(getTabIcon(logTab));
        subToolBar.setFileUrl(url);
        subToolBar.setUrlStatus(LogViewActions.getUrlStatus(url));
    }

    /**
     * Updates the status bar with information from current document loaded
     *
     * @param logTab the tab to show with attributes
     */
    public final void updateStatusBar(LogTab logTab) {
        String status;

        if (isLoaded(currentTab)) {
            // The NumberFormat is shared and static, so format calls on it are synchronized.
            synchronized (entryFormat) {
                LogFileManager manager;
                if ((manager = logTab.getManager()) instanceof BuiltinWrapperManager) {
                    BuiltinWrapperManager bwm = (BuiltinWrapperManager)manager;
                    status = entryFormat.format(logTab.getEntries().size()) + " entries found for " + bwm.getSearchDescription();
                }
                else if (manager instanceof ExportResultManager) {
                    status = "<B>Exported:</B> " + entryFormat.format(logTab.getEntries().size()) + " entries";
                }
                else if (manager instanceof BuiltinStreamManager) {
                    BuiltinStreamManager fileMerger = (BuiltinStreamManager)manager;
                    String totalSize = AppUtils.formatSize(fileMerger.getTotalFileSize(), true);
                    status = "<B>File merge:</B> " + entryFormat.format(logTab.getEntries().size()) + " entries from " + fileMerger.getEntries().size() + " files, <B>total size:</B> " + totalSize;
                }
                else {
                    LogFileParser logParser = logTab.getParser();
                    LogFileParser parser = logParser;

                    // Format
                    String format;
                    if (logParser == null) {
                        format = " N/A ";
                    }
                    else {
                        String subType = null;
                        if (parser instanceof SimpleLogFileParser) {
                            subType = "Simple Parser";
                        }
                        else if (parser instanceof Log4jPatternLogFileParser) {
                            subType = "Log4jPattern Parser";
                        }
                        else if (parser instanceof RegexLogFileParser) {
                            subType = "Regex Parser";
                        }
                        else if (parser instanceof JSONLogFileParser) {
                            subType = "JSON Parser";
                        }

                        // Create display string
                        String codecName;
                        if (subType != null) {
                            codecName = parser.getGUIName() + " (" + subType + ")";
                        }
                        else {
                            codecName = parser.getSupportedFileType();
                        }

                        format = "<A href=\"parser://parser\">" + codecName + "</A>";
                    }

                    // Retrieve other properties
                    String encoding = logTab.getEncoding() != null && logTab.getEncoding().label != null ? ", <B>encoding:</B> " + logTab.getEncoding().label : "";
                    // This branch assumes the tab has a reader.
                    String streamSize = logTab.getReader().getFileSizeText();
                    Date dateTime = new Date(logTab.getReader().getFileDate());
                    status = "<B>File loaded:</B> " + entryFormat.format(logTab.getEntries().size()) + " entries, <B>format:</B> " + format + ", <B>size:</B> " + streamSize + ", <B>date:</B> " + dateTime + encoding;
                }
            }
        }
        else {
            if (logTab.isEmpty() || logTab.isContentLoaded()) {
                status = "Ready";
            }
            else {
                if (logTab.isLoading()) {
                    status = "Load in progress...";
                    String tempMessage = logTab.getLoadMessage();
                    if (tempMessage != null) {
                        status += " (" + tempMessage + ")";
                    }
                }
                else {
                    status = "<B><FONT color=\"#FF0000\">Invalid file</FONT></B>";
                }
            }
        }

        // Update status
        statusBar.setMessage(status);
    }

    /**
     * Dereferences any big objects used by this tab, must be called when a tab is closed
     *
     * @param logTab  the tab to release
     * @param refresh true if this release is done on refresh
     */
    private void releaseTab(LogTab logTab, boolean refresh) {
        // Entries
        logTab.setSelectedEntry((LogEntry)null);
        logTab.setHighlightedEntry((LogEntry)null);

        // Tree view
        if (logTab.getTreeView() != null) {
            logTab.getTreeView().rebuildTree();
        }

        // Table view
        if (logTab.getTable() != null) {
            logTab.getTable().clearEntries();
        }
        if (logTab.getEntries() != null) {
            logTab.getEntries().clear();
        }
        if (logTab.getVisibleEntries() != null) {
            logTab.getVisibleEntries().clear();
        }

        if (logTab.getFilterPanel() != null) {
            logTab.getFilterPanel().showRecentFilters();
        }

        if (logTab.getEntryListPanel() != null) {
            logTab.getEntryListPanel().release();
        }

        // Other
        if (logTab.getOutlinePanel() != null) {
            logTab.getOutlinePanel().clearAll();
        }
        if (logTab.getFileMonitor() != null) {
            logTab.getFileMonitor().stop();
        }
        if (logTab.getRawTextArea() != null) {
            logTab.getRawTextArea().setText("");
            logTab.getRawTextArea().setText(null);
        }
        if (logTab.getReader() != null) {
            logTab.getReader().reset();
        }

        // Release manager in its own thread
        new ManagerReleaseThread(this, "LogMX_LogMgrRelease", logTab).start();

        if (logTab.getFilterContext() != null) {
            logTab.getFilterContext().release();
        }

        // Error indexes
        if (logTab.getErrorIndexes() != null) {
            logTab.getErrorIndexes().clear();
        }
        if (logTab.getErrorEntries() != null) {
            logTab.getErrorEntries().clear();
        }

        // Auto-refresh components are kept on refresh
        if (!refresh) {
            // Panel
            if (logTab.getAutoRefreshToolBar() != null) {
                logTab.getAutoRefreshToolBar().dispose();
                logTab.setAutoRefreshToolBar((AutoRefreshToolBar)null);
            }

            // Engine
            if (logTab.getAutoRefreshHandler() != null) {
                logTab.getAutoRefreshHandler().release();
                logTab.setAutoRefreshHandler((AutoRefreshHandler)null);
            }
        }

        // View state is reset only when the tab is not refreshing, so a refresh keeps the user's
        // view.
        if (!logTab.isRefreshing()) {
            logTab.getTable().reset();
        }
    }

    /**
     * Gets the tree view of the current tab
     *
     * @return the tree view of the current tab
     */
    public final PackageTree getCurrentModel() {
        return currentTab.getTreeView();
    }

    /**
     * Refreshes the tree of the given tab, on the event dispatch thread
     *
     * @param logTab the tab to refresh
     */
    public final void refreshTab(LogTab logTab) {
        final PackageTree model = logTab.getTreeView();
        // Visibility is read on the calling thread, before the task is handed to the EDT.
        final boolean visible = LogViewActions.isVisibleInView(logTab);
        Runnable runnable = new TreeRefreshTask(this, model, logTab, visible);

        // Run directly on the EDT, otherwise wait for the EDT to run it
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            try {
                // A caller that is not on the EDT blocks until the tree refresh finishes; a
                // failure is rethrown unchecked.
                SwingUtilities.invokeAndWait(runnable);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Refreshes all entries in given document
     *
     * @param logTab            the tab to refresh
     * @param restoreSelection  true to reload the table with the saved selection
     * @param scrollToSelection true to scroll the table to its selection
     */
    public final void refreshEntries(LogTab logTab, boolean restoreSelection, boolean scrollToSelection) {
        if (!refreshEnabled || !isLoaded(logTab)) {
            return;
        }

        // Reinitialize visible entries
        logTab.getVisibleEntries().clear();

        // Then add all entries
        interlaceEntries(logTab.getEntries(), logTab);

        logTab.getTable().setEntries(logTab.getVisibleEntries());

        if (restoreSelection) {
            logTab.getTable().setLogFileAndColumns(logTab, logTab.isRefreshing() ? savedSelection : null);
        }

        if (scrollToSelection) {
            logTab.getTable().scrollToSelection();
        }

        // Reflect changes in outline panel
        if (AppOptions.entriesOutline) {
            LogViewActions.refreshEntryMarks(logTab);
        }

        // Refresh time line to reflect changes
        if (logTab.isTimelineVisible()) {
            controller.createTimeline(logTab, false);
            logTab.getStatusBar().repaint();
        }
    }

    /**
     * Appends the given entries to the views of the given tab
     *
     * @param newEntries a list of new entries to add
     * @param logTab     the tab to refresh
     */
    public final void appendEntries(List<LogEntry> newEntries, LogTab logTab) {
        int fromIndex = logTab.getVisibleEntries().size();

        // Process entries
        interlaceEntries(newEntries, logTab);

        // Notify table view
        logTab.getTable().addRowsFrom(fromIndex);

        // Reflect changes in outline panel
        if (AppOptions.entriesOutline) {
            LogViewActions.refreshEntryMarks(logTab);
        }

        // Refresh time line to reflect changes
        if (logTab.isTimelineVisible()) {
            controller.createTimeline(logTab, false);
            logTab.getStatusBar().repaint();
        }
    }

    /**
     * Processes the given entries (in parallel when there are many of them) and adds them to the visible entries of the given tab
     *
     * @param entries the entries to process
     * @param logTab  the tab where entries should be added
     */
    private final void interlaceEntries(List<LogEntry> entries, LogTab logTab) {
        List<LogEntry> allVisibleEntries = logTab.getVisibleEntries();

        // Collector for any error found below
        List<String> errors = new ArrayList<String>();

        // Merged entries are interlaced when the manager asks for it in auto-refresh mode
        final boolean[] columnFlags = logTab.getLevelFlags();
        // Stream mode applies only to a multi-file manager in active auto-refresh that asks for
        // interlacing.
        final boolean isStreamMode = logTab.getManager() instanceof MultiFileManager && logTab.isAutoRefreshActive() && ((MultiFileManager)logTab.getManager()).isInterlaceMerge();

        // Create an interlaced merger for merged entries
        InterlacedMerger inter = null;
        if (isStreamMode) {
            List<LogTab> buffers = ((MultiFileManager)logTab.getManager()).getEntries();

            try {
                inter = new InterlacedMerger(allVisibleEntries, buffers);
            }
            catch (EntryDateException e) {
                // If interlacer setup fails, the user is warned and processing continues with a
                // null interlacer.
                String msg =
                    "Merged entries interlacing initialization failed due to:\n\n" + e.getMessage() + "\n\n" +
                        "Some entries may not be interlaced by date as expected."
                    ;
                MessageDialogs.showWarning(msg, this);
            }
        }
        final InterlacedMerger interlacer = inter;

        // Determine the number of threads to use
        int threadCount = (!isStreamMode && entries.size() >= 10000) ? ParallelExecutor.getInstance().getThreadCount() : 1;
        // Entries are split into threadCount slices of this size; the remainder goes to the last
        // slice. Example: 25,003 entries and 4 threads give slices of 6,250, 6,250, 6,250 and
        // 6,253.
        int sliceSize = entries.size() / threadCount;

        // Dispatch all entries between a number of tasks
        int from = 0, to;
        List<Future<?>> futures = new ArrayList<Future<?>>();
        final List<EntryTask> runnableList = new ArrayList<EntryTask>();
        ExecutorService execService = ParallelExecutor.getInstance().getExecutor();

        for (int i = 0; i < threadCount; i++) {
            // The last slice also takes the remaining entries
            int realSliceSize = i != threadCount - 1 ? sliceSize : sliceSize + entries.size() % threadCount;
            to = from + realSliceSize;

            // Create task; the first one writes directly into the main lists
            EntryTask task = new EntryProcessingTask(this, logTab, columnFlags, isStreamMode, interlacer);
            {
                // The first task writes straight into the tab's visible list and the shared error
                // list, so a single-threaded run needs no merge step afterwards.
                task.entries = (i == 0) ? allVisibleEntries : new ArrayList<LogEntry>(realSliceSize);
                // With one thread the whole input list is used directly; otherwise each task gets
                // a subList view over its own slice [from, to).
                task.input = (threadCount == 1) ? entries : entries.subList(from, to);
                task.errors = (i == 0) ? errors : new ArrayList<String>();
            }

            runnableList.add(task);

            // Advance
            from = to;

            // Submit the job
            futures.add(execService.submit(task));
        }

        // Wait for all tasks to complete
        for (Future<?> future : futures) {
            try {
                // Each task is waited for in submission order; a failed task is only printed, so
                // its slice may be missing from the result.
                future.get();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        int errorCount = runnableList.get(0).errorCount;

        // If parallel execution, append entries and errors of the other tasks to the main lists
        if (threadCount != 1) {
            int count1 = 0, count2 = 0;
            for (EntryTask runnable : runnableList) {
                count1 += runnable.entries.size();
                count2 += runnable.errors.size();
            }
            ((ArrayList<LogEntry>)allVisibleEntries).ensureCapacity(count1);
            ((ArrayList<String>)errors).ensureCapacity(count2);

            int index = 0;
            for (EntryTask runnable : runnableList) {
                // Task 0 is skipped because it already wrote into allVisibleEntries and errors.
                if (index != 0) {
                    allVisibleEntries.addAll(runnable.entries);
                    errors.addAll(runnable.errors);
                    errorCount += runnable.errorCount;
                }
                index++;
            }
        }

        // Report errors (at most the first 10)
        int numberOfErrors = errors.size();
        if (numberOfErrors != 0) {
            StringBuilder error = new StringBuilder(400);
            String plural = (numberOfErrors == 1) ? "" : "s";
            // The header counts errorCount, but at most the first 10 messages from the list are
            // shown.
            String text = (errorCount <= 10) ? "" : ", here are the 10 first";
            error.append(errorCount).append(" error").append(plural).append(" while interlacing merged entries").append(text).append(':');
            int i = 0;
            for (String errorItem : errors) {
                // Runs of blank lines inside a message collapse to a single newline, keeping the
                // dialog compact.
                error.append("\n\n  - ").append(errorItem.replaceAll("\n+", "\n"));
                if (++i >= 10) {
                    break;
                }
            }
            final StringBuilder err = error;

            GuiHelper.runOnEdtAndWait(new InterlaceErrorDialogTask(this, err));
        }

        // Set entry indexes
        int rank = 0;
        // Indexes are renumbered from 0 after the merge, so they always match positions in the
        // visible list.
        for (LogEntry entry : allVisibleEntries) {
            entry.setIndex(rank++);
        }

        // Collect the indexes of visible entries matching the recorded error indexes
        int previousError = 0;
        int currentError = 0;
        List<Integer> errorsList = logTab.getErrorIndexes();

        Set<Integer> storedErrors = null;
        boolean hasErrors = errorsList != null && !errorsList.isEmpty();
        // errorsList is read in ascending order from its first element; this assumes the recorded
        // error indexes are sorted.
        if (hasErrors) {
            previousError = (Integer)errorsList.get(0);
            storedErrors = new HashSet<Integer>(32);
        }

        iterator:
        for (Iterator<LogEntry> iterator = allVisibleEntries.iterator(); iterator.hasNext() && hasErrors; ) {
            LogEntry o = iterator.next();

            // Each visible entry at or beyond the next pending error index is recorded, then the
            // cursor moves past that entry's index.
            if (o.getIndex() >= previousError) {
                storedErrors.add((Integer)o.getIndex());

                // Advance to the next error index
                for (; previousError <= o.getIndex(); previousError = (Integer)errorsList.get(currentError)) {
                    // The loop stops at the last recorded error; any entries after that point are
                    // not checked.
                    if (currentError == errorsList.size() - 1) {
                        break iterator; // Last error index reached
                    }
                    else {
                        currentError++;
                    }
                }
            }
        }
        // This is null when the tab has no recorded error indexes.
        logTab.setErrorIndexSet(storedErrors);

        // Count in status bar
        updateEntryCount();
    }

    /**
     * Updates the level groups list size
     *
     * @param items the list items
     */
    private void updateListSize(List<LevelGroup> items) {
        // This is one fixed row height per level group. Example: 5 groups × 19 px give 95 px.
        listHeight = rowHeight * items.size();
        recentFilesList.setPreferredSize(new Dimension(100, listHeight));
        // Move the divider back and forth to force a new layout
        if (mainSplit != null) {
            // Moving the divider by +1 and then -1 forces the split pane to lay out again, so the
            // new list height takes effect.
            int divLocation = mainSplit.getDividerLocation();
            mainSplit.setDividerLocation(divLocation + 1);
            mainSplit.setDividerLocation(divLocation - 1);
        }
    }

    /**
     * Reloads the level groups list
     *
     */
    public final void reloadRecentFiles() {
        List<LevelGroup> items = LevelRegistry.getLevelGroups();
        recentFilesList.setLevelGroups(items);
        updateListSize(items);
    }

    /**
     * Refreshes current file
     *
     */
    public final void refreshCurrent() {
        refreshFile(true, null);
    }

    /**
     * Refreshes the file that is currently loaded
     *
     * @param important passed on to the load operation
     * @param callback  an optional callback to execute upon load completion
     */
    public final void refreshFile(boolean important, FileCallback callback) {
        LogTab logTab = currentTab;

        // Live streams are not refreshed
        if (logTab.getManager() != null && logTab.getManager().isLiveStream()) {
            return;
        }

        // In auto-refresh mode, delegate to the auto-refresh handler
        if (logTab.isAutoRefreshActive()) {
            logTab.getAutoRefreshHandler().refreshFile(true);
            return;
        }
        // Otherwise, we can't refresh an empty document
        else if (logTab.getUrl() == null || logTab.isEmpty()) {
            return;
        }

        // If file is not available any more
        if (logTab.getManager() instanceof LocalFileManager && !new File(logTab.getUrl()).exists()) {
            int response = MessageDialogs.askQuestion(
                "Unable to refresh file \"" + logTab.getUrl() + "\", file has been deleted.\n" +
                    "Do you want to close it ?", this);
            if (response == JOptionPane.YES_OPTION) {
                closeTab(logTab);
            }
            return;
        }

        logTab.setBusy(true);

        // Save tree selection
        logTab.setSavedTreeSelection(logTab.getTreeView().getExpandedNodes());

        // Save scroll position
        scrollPosition = logTab.getScrollPane().getVerticalScrollBar().getValue();

        // Save table selection
        savedSelection = logTab.getTable().getColumnLayout();

        // Reset tree view
        logTab.getTreeView().clear2(true);

        // Reset state and release tab caches
        logTab.setContentLoaded(false);
        logTab.setLoading(true);
        // Passing true keeps the auto-refresh toolbar and handler alive across the reload.
        releaseTab(logTab, true);

        LogViewActions.restoreTableView(logTab);

        logTab.getMetadata().autoRefresh = false;

        // Load the file again
        loadFileAsync(logTab.getUrl(), important, logTab, logTab.getMetadata(), callback);
    }

    /**
     * Reopens files of the given manager
     *
     * @param fileName     the manager of the files to reload
     * @param importantTab passed on to the lookup of the files to load
     */
    public final void reopenFile(LogFileManager fileName, boolean importantTab) {
        List<ItemMetadata> items = LogViewActions.findLogParsers(fileName, importantTab);
        loadMultiple(items, null);
    }

    /**
     * Loads all specified files in a dedicated thread
     *
     * @param items             the list containing all files to load
     * @param progressIndicator passed on to the load task
     */
    public final void loadMultiple(List<ItemMetadata> items, Object progressIndicator) {
        if (items == null || items.isEmpty()) {
            return;
        }

        ItemMetadata meta = items.get(0);

        // Merges without a mode use the specified files
        if (meta.path.startsWith("merge://") && meta.mergeMode == null) {
            meta.mergeMode = MergeMode.SPECIFIED_FILES;
        }

        Runnable filterRunnable;
        if (meta.mergeMode == MergeMode.SPECIFIED_FILES || meta.mergeMode == MergeMode.WITH_CURRENT) {
            filterRunnable = new MergeLoadTask(this, meta, items);
        }
        else { // Default
            filterRunnable = new MultiLoadTask(this, items);
        }

        LoadBatchTask mainRunnable = new LoadBatchTask(this, filterRunnable, progressIndicator);

        // Execute
        Thread mainThread = new Thread(mainRunnable, "LogMX_MultiLoadsThread");
        mainThread.start();
    }

    /**
     * Opens specified file with default metadata
     *
     * @param absoluteURL the full URL of the file to open
     */
    public final void openFile(final String absoluteURL) {
        loadFileAsync(absoluteURL, true, null, ItemMetadata.createDefault(), null);
    }

    /**
     * Opens specified file with the given metadata in a new tab
     *
     * @param absoluteURL the full URL of the file to open
     * @param isMerged    unused
     * @param logTab      unused
     * @param meta        the metadata of file to load
     */
    public final void openFileInTab(final String absoluteURL, boolean isMerged, LogTab logTab, ItemMetadata meta) {
        loadFileAsync(absoluteURL, false, null, meta, null);
    }

    /**
     * Loads the specified file in a dedicated thread
     *
     * @param absoluteURL the full URL of the file being opened
     * @param important   passed on to the load thread
     * @param logTab      the tab object to use or null for new one
     * @param meta        the metadata of file to load
     * @param callback    a callback to be executed when load succeeded, or null for no callback
     */
    final void loadFileAsync(String absoluteURL, boolean important, LogTab logTab, ItemMetadata meta, FileCallback callback) {
        // Check if URL is valid
        if (absoluteURL.trim().isEmpty()) {
            MessageDialogs.showWarning("No file specified, please specify the filename to open.", this);
            return;
        }

        // Reset load tracker
        if (meta.loadTracker == null) { // Create new one
            loadTracker = new ParsingProgress(1);
        }
        else { // Reuse the existing one
            loadTracker = meta.loadTracker;
            loadTracker.setTotalSteps(1);
        }

        startProgress(absoluteURL);

        // Start load thread
        final FileLoadThread openRunnable = new FileLoadThread(this, "LogMX_LoadThread", logTab, absoluteURL, meta, important, callback);
        openRunnable.start();
    }

    /**
     * Prepares a tab for loading a file, creating a new tab if none is given
     *
     * @param absoluteURL the absolute URL of the file
     * @param logTab      an optional tab to reuse (or null)
     * @param meta        the metadata of the file to load
     * @return the tab being used, can be the same as provided in argument
     * @throws Exception If any error occurred during preparation
     */
    public final LogTab loadIntoTab(String absoluteURL, LogTab logTab, ItemMetadata meta) throws Exception {
        loading = true;
        refreshMenus();

        // Show load indicator
        loadProgress.setVisible(true);
        setCursor(GuiHelper.waitCursor);

        loadProgress.setWaitCursor();

        // Disable refresh until end of load
        refreshEnabled = false;

        // Open the proper tab (does not load any data)
        LogTab usedTab = logTab != null ? logTab : openTab(absoluteURL, TabType.TYPE_FILE, meta);

        // Set flag indicating that file is being loaded
        usedTab.setLoading(true);

        usedTab.setReader(new LogFileReader());

        // Create manager if not set
        boolean createManager = usedTab.getManager() == null;
        // While refreshing, a reloadable manager is re-created when the always-auto-refresh option
        // is on.
        if (usedTab.isRefreshing() && AppOptions.alwaysAutoRefresh && usedTab.getManager() != null && ManagerRegistry.isUserDefined(usedTab.getManager().getClass())) {
            createManager = true;
        }
        if (createManager) {
            usedTab.setManager(ManagerRegistry.getInstance().createManagerForUrl(absoluteURL));
        }

        usedTab.setMetadata(meta);

        // Update tab header to show that a file is being loaded
        updateTabHeader(usedTab);
        tabBar.setTabIcon(usedTab.getIndex(), (ImageIcon)getTabIcon(usedTab));

        return usedTab;
    }

    /**
     * Reads the file of the given tab
     *
     * @param logTab      the tab hosting the load operation
     * @param bOnlyErrors passed on to the reader
     * @throws Exception If any error occurred while reading
     */
    public final void applyLoadResult(LogTab logTab, boolean bOnlyErrors) throws Exception {
        logTab.setEntries(logTab.getReader().readLogs(logTab.getManager(), loadTracker, bOnlyErrors, logTab.getMetadata(), logTab));
        logTab.setParser(logTab.getReader().getParser());

        logTab.setEncoding(logTab.getReader().encodingInfo);

        if (!logTab.isRawViewShown()) {
            return;
        }

        // Load file content into raw view if displayed
        controller.showRawContent(logTab);
    }

    /**
     * Updates the GUI once a file was loaded in the given tab
     *
     * @param logTab the tab hosting the result of the load operation
     * @param meta   the metadata of the loaded file
     * @throws Exception If any error occurred during call
     */
    public final void finishLoad(final LogTab logTab, ItemMetadata meta) throws Exception {
        // These flags must be set before refreshEntries, which returns early unless the tab counts
        // as loaded and refresh is enabled.
        logTab.setContentLoaded(true);
        logTab.setLoading(false);
        refreshEnabled = true;

        // Refresh tree
        refreshTab(logTab);

        refreshEntries(logTab, true, true);

        if (meta.autoRefresh) {
            logTab.getAutoRefreshToolBar().activate();
        }

        // Stop tracking load
        synchronized (loadLock) {
            loadTracker.deactivate(false);
        }

        if (!logTab.isRefreshing()) {
            logTab.getTable().selectFirstEntry();

            controller.showFilteredTooltip(logTab);
        }

        tabBar.updateTab(logTab.getIndex());

        // Register file in recent files (except search and export results)
        if (!(logTab.getManager() instanceof BuiltinWrapperManager) && !(logTab.getManager() instanceof ExportResultManager)) {
            AppOptions.addRecentFile(logTab.getManager().getCurrentURL());
            fileMenu.rebuildRecentLogs();
        }

        recentMenu.rebuildTabsMenu();

        if (logTab.getMetadata() != null && !logTab.getMetadata().autoRefresh) {
            attachListeners(logTab, true);
        }

        logTab.getTable().requestFocus();

        // Update tab title with short file name if available
        String filename;
        if ((filename = logTab.getManager().getShortFilename()) != null) {
            tabBar.setTabTitle(logTab.getIndex(), filename);
        }

        if (logTab.getEntries().size() != 0) {
            logTab.rememberParser(logTab.getParser());
        }

        // Apply encoding settings
        EncodingConfig alert = meta.encoding;
        if (alert != null) {
            logTab.setEncoding(alert);
            if (alert.encoding != EncodingMode.SPECIFIC_ENCODING) {
                // The alert keeps its encoding only in specific-encoding mode; other modes clear
                // it after it is applied to the tab.
                alert.label = null;
            }
        }

        // Restore scroll position after a refresh
        final int position = scrollPosition;
        if (logTab.isRefreshing()) {
            SwingUtilities.invokeLater(new ScrollState(this, logTab, position));
        }

        // Update status bar
        updateStatusBar(logTab);

        // Update window title
        updateTitle(logTab);

        logTab.getTopPanel().restoreLayout();

        // A restoring load keeps its refreshing flag.
        if (!meta.autoRefresh) {
            logTab.setRefreshing(false);
        }

        // On first file load, show the first-run page
        LogViewActions p = controller;
        boolean initialPageDisplayed = false;
        if (AppOptions.firstFileLoad) {
            AppOptions.firstFileLoad = false;

            SwingUtilities.invokeLater(new OpenWindowRunnable(p));
            initialPageDisplayed = true;
        }

        if (!initialPageDisplayed) {
            AppUtils.checkJavaBug();
        }

        boolean autoRefresh = false;
        final ItemMetadata pm2 = meta;
        final LogTab logTab2 = logTab;
        final MainFrame factory2 = this;

        LogFileManager manager;
        if ((manager = logTab2.getManager()) != null) {
            // Start auto refresh for live streams, or if enabled and supported by the manager
            autoRefresh = autoRefresh || (AppOptions.alwaysAutoRefresh && !pm2.autoRefresh && manager.supportRandomAccess() && manager.supportHeaderReading());
            autoRefresh = autoRefresh || manager.isLiveStream();

            if (autoRefresh) {
                SwingUtilities.invokeLater(new AutoRefreshTask2(factory2, logTab2));
            }
        }
    }

    /**
     * Handles an error raised while loading a file
     *
     * @param error   the cause
     * @param logTab  the tab being processed, or null
     */
    public final void handleLoadError(Throwable error, LogTab logTab) {
        // This assumes a tracker was set by loadFileAsync; otherwise it would be null here.
        loadTracker.deactivate(false);

        // If no tab created
        if (logTab == null) {
            MessageDialogs.showError("Error while loading file.\n\n" + AppUtils.describeError(error), this);
        }
        else { // Handle error on given tab
            // Release the manager
            if (logTab.getManager() != null) {
                logTab.getManager().releaseResources(false);
                logTab.setManager((LogFileManager)null);
            }

            // Free memory
            if (error instanceof OutOfMemoryError) {
                if (logTab.getEntries() != null) {
                    logTab.getEntries().clear();
                }
                if (logTab.getReader() != null) {
                    logTab.getReader().reset();
                }
            }

            logTab.setContentLoaded(false);
            logTab.setLoading(false);

            // The UnparsableFileException check is nested inside this branch, so it is only
            // reached when that exception is also a LoadCancelledException.
            if (error instanceof LoadCancelledException) {
                statusBar.setMessage("Load cancelled");

                // Show the raw text instead
                if (error instanceof UnparsableFileException) {
                    UnparsableFileException delayedException = (UnparsableFileException)error;
                    LogFileReader reader = delayedException.getReader();
                    StringBuffer buffer;
                    boolean isElastic;
                    if (reader == null) {
                        buffer = null;
                        isElastic = false;
                    }
                    else {
                        buffer = LogFileReader.joinLines(reader.getLineCache());
                        LogFileManager readerManager = AutoRefreshHandler.getManagerOf(reader);
                        // The manager is matched by class name, not with instanceof, so a subclass
                        // does not match.
                        isElastic = readerManager != null && readerManager.getClass().getName().equals(ElasticSearchManager.class.getName());
                    }
                    controller.configureParser(buffer, isElastic);
                }
            }
            else if (error instanceof LoadAbortedException) {
                statusBar.setMessage("Load cancelled");

                if (((LoadAbortedException)error).shouldNotify()) {
                    MessageDialogs.showWarning(error.getMessage(), this);
                }
            }
            else {
                tabBar.updateTab(logTab.getIndex());
                tabBar.setTabIcon(logTab.getIndex(), (ImageIcon)getTabIcon(logTab));
                error.printStackTrace();

                statusBar.setMessage("<FONT color=\"red\"><B>Error while reading \"" + logTab.getUrl() + "\"</B></FONT>");

                // Display message dialog (except with ConfigException, handled on its own)
                String errorMessage = "Error while reading \"" + AppUtils.wrapLines(logTab.getUrl(), 90) + "\"";
                boolean displayError = true;
                if (error instanceof OutOfMemoryError) {
                    errorMessage += ":\n\nOut of memory: " + AppUtils.getMemoryHelpMessage();
                    outOfMemory = true;
                }
                else if (error instanceof ConfigException) {
                    AppUtils.showProDialog((ConfigException)error);
                    displayError = false;
                }
                else {
                    log.severeWithCause(errorMessage + ": ", error);
                    errorMessage += ".\n\n" + AppUtils.describeError(error);
                }

                if (displayError) {
                    MessageDialogs.showError(errorMessage, this);
                }
            }
        }
    }

    /**
     * Terminates loading operation, updates GUI according to new state
     *
     * @param logTab the tab being processed, or null
     */
    public final void endLoad(LogTab logTab) {
        if (logTab != null) {
            logTab.setBusy(false);
        }

        // Hide load indicator, restore cursor
        loadProgress.setVisible(false);
        loadTracker.finish();
        setCursor(GuiHelper.defaultCursor);

        loading = false;
        refreshMenus();

        if (logTab != null) {
            logTab.getOutlinePanel().repaint();
            controller.updateTabTitle(logTab);

            ItemMetadata meta;
            if (logTab.getMetadata() != null && (meta = logTab.getMetadata()).autoRefresh && meta.alertNames.size() > 0) {
                LogViewActions.addAlerts(logTab, Alert.findByNames(meta.alertNames));
            }
        }
    }

    /**
     * Flushes the readers of all non-empty tabs
     *
     */
    public final void flushTabs() {
        for (LogTab tab : tabs) {
            LogTab logTab;
            if ((logTab = tab) != null && !logTab.isEmpty()) {
                if (logTab.getReader() != null) {
                    logTab.getReader().resumeLoading();
                }
                LogTab root;
                if (logTab.getManager() != null && logTab.getManager() instanceof BuiltinStreamManager
                        && (root = ((BuiltinStreamManager)logTab.getManager()).getCurrentEntry()) != null && root.getReader() != null) {
                    root.getReader().resumeLoading();
                }
            }
        }
    }

    // Thread support
    /**
     * Starts a thread that shows the load progress
     *
     * @param prefix the URL being loaded
     */
    public final void startProgress(String prefix) {
        LoadingThread runnable = new LoadingThread(this, "LogMX_ProgressThread", prefix);
        runnable.start();
    }

    /**
     * Attaches file monitors on given tab
     *
     * @param tab   the tab to attach monitors to
     * @param start true to start the monitors
     */
    public final void attachListeners(LogTab tab, boolean start) {
        // Monitors are not attached when the GUI is neither visible nor available.
        if (!AppStarter.getInstance().isGuiVisible() && !AppStarter.getInstance().isGuiAvailable()) {
            return;
        }

        LogFileManager fileName = tab.getManager();
        TabType cause = tab.getType();

        // Directory tabs with a manager get no tab-level monitor here. In the merge branch below
        // they still start a monitor, which assumes one already exists.
        if (fileName == null || cause != TabType.TYPE_DIRECTORY || tab.getFileMonitor() == null) {
            tab.setFileMonitor(new TabFileMonitor(tab));

            tab.getFileMonitor().attach(tabBar);
        }

        if (fileName != null) {
            if (!(fileName instanceof MultiFileManager)) {
                if (start) {
                    tab.getFileMonitor().start();
                }
            }
            else if (fileName instanceof MultiFileManager) {
                if (cause == TabType.TYPE_DIRECTORY && start) {
                    tab.getFileMonitor().start();
                }

                // Attach monitors of all merged files
                MultiFileManager merger = (MultiFileManager)fileName;
                merger.enableNotifications();
                List<LogTab> children = merger.getEntries();
                for (LogTab child : children) {
                    LogTab c;
                    if ((c = child) != null && c.getFileMonitor() != null) {
                        c.getFileMonitor().attach(tabBar);

                        if (start) {
                            c.getFileMonitor().start();
                        }
                    }
                }
            }
        }

        tabBar.updateMonitorIcon(tab.getIndex());
    }

    /**
     * Returns the icon of the given tab
     *
     * @param logTab the reference tab
     * @return the icon of the tab's manager, the invalid file icon, or null for an empty tab
     */
    private static Icon getTabIcon(LogTab logTab) {
        LogFileManager manager;

        if ((manager = logTab.getManager()) != null) {
            return manager.getFileTypeIcon();
        }
        else if (!logTab.isEmpty()) {
            return ToolBar.errorIcon;
        }

        return null;
    }

    // External API support
    /**
     * Updates the selected entry and selection count of the current tab
     *
     */
    public final void refreshSelection() {
        int lastSelectionCount = currentTab.getSelectedCount();
        int selectionCount = currentTab.getTable().getSelectedRowCount();
        currentTab.setSelectedCount(selectionCount);

        // The lead selection index picks the entry shown in the details panel; column -1 is passed
        // to get the entry for that row.
        if (selectionCount != 0) {
            int selectedRow = currentTab.getTable().getSelectionModel().getLeadSelectionIndex();
            LogEntry entry = (LogEntry)currentTab.getTable().getValueAt(selectedRow, -1);

            currentTab.setSelectedEntry(entry);

            detailsPanel.showEntry(entry, currentTab);
        }
        else {
            currentTab.setSelectedEntry((LogEntry)null);

            detailsPanel.showEntry(null, null);
        }

        // Update count and menus only if it changed
        if (lastSelectionCount != selectionCount) {
            updateEntryCount();

            optionsMenu.updateItemStates(true);
            toolsMenu.updateEnabled(true);
        }
    }

    /**
     * Shows the count of displayed and selected entries in status bar
     *
     */
    private void updateEntryCount() {
        int count = currentTab.getVisibleEntries().size();
        int selection = currentTab.getSelectedCount();
        String entries, selected;
        // Counts below 1000 skip the formatter. Example: 12345 becomes "12,345" with the US
        // locale.
        if (count >= 1000) {
            synchronized (summaryFormat) {
                entries = summaryFormat.format(count);
            }
        }
        else {
            entries = Integer.toString(count);
        }
        if (selection >= 1000) {
            synchronized (summaryFormat) {
                selected = summaryFormat.format(selection);
            }
        }
        else {
            selected = Integer.toString(selection);
        }
        entryCountLabel.setText(
            "Log entries: " + entries + " displayed, " + selected + " selected");
    }

    public final boolean isCurrentLoaded() {
        return isLoaded(currentTab);
    }

    /**
     * Returns true if given document is loaded
     *
     * @param logTab the logTab to test state
     * @return true if the tab is not empty and its content is loaded
     */
    public static boolean isLoaded(LogTab logTab) {
        // A tab counts as loaded only when it is not empty and its content has finished loading.
        return !logTab.isEmpty() && logTab.isContentLoaded();
    }

    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Shows the given page of the options dialog
     *
     * @param actionPanel  the panel to show
     * @param klass        the event code
     * @param eventContent other event content
     */
    public static void sendEvent(ActionPanel actionPanel, int klass, Object eventContent) {
        OptionsDialog dialog = OptionsDialog.getInstance();
        dialog.showPage(actionPanel, klass, eventContent);
    }

    /**
     * Closes tab at given index
     *
     * @param index the index of the tab to close
     */
    public final void closeTabAt(int index) {
        // The tab at this index may be null if already closed; closeTabArray skips null entries.
        LogTab[] logTab = {tabs.get(index)};
        closeTab(logTab[0]);
    }

    /**
     * Closes tabs at given indexes
     *
     * @param indexes their indexes
     */
    public final void closeTabsByIndex(int[] indexes) {
        LogTab[] arr = new LogTab[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            arr[i] = tabs.get(indexes[i]);
        }
        closeTabArray(arr);
    }

    /**
     * Closes current tab
     *
     */
    public final void closeCurrentTab() {
        LogTab tab;
        if ((tab = currentTab) != null && !tab.isEmpty()) {
            closeTab(tab);
        }
    }

    /**
     * Closes given tab
     *
     * @param logTab the logTab to close
     */
    public final void closeTab(LogTab logTab) {
        closeTabArray(new LogTab[]{logTab});
    }

    /**
     * Closes the given tabs and removes them from tab bar
     *
     * @param tabs the tab array to remove
     */
    private void closeTabArray(LogTab[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            LogTab tab;
            if ((tab = tabs[i]) != null) {
                // Cancel load of a tab that is not loaded yet
                if (!tab.isContentLoaded() && tab.getReader() != null) {
                    tab.getReader().cancelLoading();
                }

                LogTab logTab = tab;
                MainFrame mainFrame = this;

                // Remove the tab from list
                mainFrame.tabs.set(logTab.getIndex(), null);

                // Remove view components
                mainFrame.headerPanel.remove(logTab.getTreeScrollPane());
                mainFrame.bodyPanel.remove(logTab.getContentPanel());
                mainFrame.statusPanel.remove(logTab.getStatusBar());

                mainFrame.recentMenu.rebuildTabsMenu();

                // Clear details panel
                mainFrame.detailsPanel.showEntry(null, null);

                logTab.getTopPanel().release();

                tab.setUrl(null);
                tab.setContentLoaded(false);

                // Release every big object
                releaseTab(tab, false);

                // Only the last removal is flagged, so the tab bar can finish its work once per
                // batch.
                boolean last = i == tabs.length - 1;
                tabBar.removeTab(tab.getIndex(), last);
            }
        }
    }

    /**
     * Deletes currently opened file from disk
     *
     */
    public final void deleteFile2() {
        LogTab tab = currentTab;
        MainFrame factory = instance;

        String message = tab.getType() == TabType.TYPE_DIRECTORY || tab.getType() == TabType.TYPE_FILE_MERGE ? "all files in" : "file";

        int response = MessageDialogs.askWarning(
            "This operation will delete " + message + " \"" + tab.getUrl() + "\" from disk.\nAre you sure ?", factory);
        if (response == JOptionPane.YES_OPTION) {
            boolean success = false;

            String msgEx2 = "";
            try {
                success = tab.getManager().deleteFile();
            }
            catch (PartialOperationException e) {
                e.printStackTrace();
                // A partial deletion counts as success if at least one file was deleted, and the
                // tab is then closed.
                success = e.getSuccessCount() != 0;
                MessageDialogs.showWarning((e.getTotalCount() - e.getSuccessCount()) + " file(s) out of " + e.getTotalCount() + " could not be deleted:\n" + e.getMessage(), factory);
            }
            catch (Exception e) {
                e.printStackTrace();
                msgEx2 = "\n\n" + AppUtils.describeError(e);
            }

            if (success) {
                factory.closeTab(tab);
            }
            else {
                String msgEx = "Unable to remove log file, please check that no process owns this file.\n\nYou can try to empty this file using \"Tools\" > \"Flush File\".";

                MessageDialogs.showError(msgEx + msgEx2, factory);
            }
        }
    }

    /**
     * Empties the currently opened file
     *
     */
    public final void flushFile2() {
        LogTab tab = currentTab;
        MainFrame factory = instance;

        String message = tab.getType() == TabType.TYPE_DIRECTORY || tab.getType() == TabType.TYPE_FILE_MERGE ? "all files in" : "file";

        int response = MessageDialogs.askWarning(
            "This operation will empty " + message + " \"" + tab.getUrl() + "\".\nAre you sure? (current tab will remain opened)", factory);
        if (response == JOptionPane.YES_OPTION) {
            boolean success = false;

            String msgEx2 = "";
            try {
                success = tab.getManager().flushFile();
            }
            catch (PartialOperationException e) {
                e.printStackTrace();
                success = e.getSuccessCount() != 0;
                MessageDialogs.showWarning((e.getTotalCount() - e.getSuccessCount()) + " file(s) out of " + e.getTotalCount() + " could not be flushed:\n" + e.getMessage(), factory);
            }
            catch (Exception e) {
                e.printStackTrace();
                msgEx2 = "\n\n" + AppUtils.describeError(e);
            }

            if (success) {
                if (tab.getManager() instanceof LogStreamManager) {
                    LogViewActions p = factory.controller;
                    LogTab tab2 = tab;
                    // Entries of a stream-managed tab are removed under the tab's lock; other tabs
                    // are reloaded instead.
                    synchronized (tab2.getLock()) {
                        if (tab2 != null && tab2.getEntries() != null) {
                            // Remove all entries from the view
                            int count = tab2.getEntries().size();
                            if (count > 0) {
                                p.removeEntries(tab2, count, false);

                                tab2.getTreeView().resetTree(true);
                                tab2.getTreeView().rebuildTree();

                                FileChangeNotifier.getInstance().tabFlushed(tab2);
                            }
                        }
                    }
                }
                else if (!tab.isAutoRefreshActive()) { // Default behavior
                    factory.refreshFile(false, null);
                }
            }
            else {
                String msgEx = "Unable to flush log file, please check that no process owns this file,\nand that you have permissions to modify it.";
                MessageDialogs.showError(msgEx + msgEx2, factory);
            }
        }
    }

    public final void clearSelection() {
        currentTab.getTable().clearSelection();
    }

    /**
     * Copies the values of the selected column from selected rows into clipboard, if a single column is selected
     *
     */
    public final void copySelectedValues() {
        SortableLogTable table = currentTab.getTable();

        int[] selectedRows = table.getSelectedRows();
        int[] selectedCells = table.getSelectedColumns();
        StringBuilder selectedValues = new StringBuilder(16 * selectedRows.length);

        // Values are copied only when exactly one column is selected, one line per selected row.
        if (selectedCells.length == 1) {
            for (int row = 0; row < selectedRows.length; row++) {
                Object object = table.getValueAt(selectedRows[row], selectedCells[0]);
                String value = object == null ? "" : object.toString();
                selectedValues.append(value);
                if (row != selectedRows.length - 1) {
                    selectedValues.append('\n');
                }
            }

            // Copy to clipboard
            AppUtils.copyToClipboard(selectedValues.toString());
        }
    }

    /**
     * Shows the export dialog, creating it on first use
     *
     */
    public final void showHelpDialog() {
        // The export dialog is created lazily once and shared across all frames.
        if (helpDialog == null) {
            helpDialog = new ExportDialog(this);
        }
        helpDialog.refresh();
    }

    /**
     * Tells whether some entries are selected in current tab
     *
     * @return true if at least one entry is selected
     */
    public final boolean hasEntries() {
        return currentTab.getSelectedCount() > 0;
    }

    /**
     * Returns all currently selected entries
     *
     * @return the selected entries of the current table
     */
    public final List<LogEntry> getSelectedEntries() {
        return currentTab.getTable().getSelectedEntries();
    }

    /**
     * Refreshes toolbar, details panel, level groups list, tab bar and the views of all tabs
     *
     */
    public final void refreshAll() {
        headerBar.invalidate();
        headerBar.validate();
        headerBar.repaint();

        detailsPanel.applyStyles();

        recentFilesList.refreshRenderers();

        tabBar.refreshTabs();

        // Refresh table and tree views
        for (LogTab tab : getTabsCopy()) {
            LogTab logTab;
            (logTab = tab).getTable().refreshRenderer();
            logTab.getTreeView().refreshRenderer();
        }
    }

    public final EvaluationBannerPanel getStatusBar() {
        return statusBar;
    }

    /**
     * Is a file being loaded
     *
     * @return true if a file is being loaded
     */
    public final boolean isLoading() {
        return loading;
    }

    public final List<LogEntry> getCurrentLogEntries() {
        return currentTab.getEntries();
    }

    public final List<LogEntry> getVisibleEntries() {
        return currentTab.getVisibleEntries();
    }

    public final SortableLogTable getCurrentTable() {
        return currentTab.getTable();
    }

    public final FileMenu getFileMenu() {
        return fileMenu;
    }

    public final EditMenu getToolsMenu() {
        return toolsMenu;
    }

    public final FilterMenu getFilterMenu() {
        return filterMenu;
    }

    public final ToolsMenu getOptionsMenu() {
        return optionsMenu;
    }

    public final BookmarksMenu getExportMenu() {
        return exportMenu;
    }

    public final OutlinePanel getCurrentSidePanel() {
        return currentTab.getOutlinePanel();
    }

    public final int getCurrentEntryCount() {
        return currentTab.getSelectedCount();
    }

    public static MainFrame getInstance() {
        return instance;
    }

    public final RecentFilesList getRecentFilesList() {
        return recentFilesList;
    }

    public final JLabel getSearchLabel() {
        return searchLabel;
    }

    public final LogViewActions getController() {
        return controller;
    }

    public final JSplitPane getMainSplit() {
        return mainSplit;
    }

    public final JSplitPane getLogSplit() {
        return logSplit;
    }

    public final LogFileManager getCurrentManager() {
        return currentTab.getManager();
    }

    public final ToolBar getToolBar() {
        return toolBar;
    }

    public final LogTab getCurrentTab() {
        return currentTab;
    }

    public final TabBar getTabBar() {
        return tabBar;
    }

    public final WindowMenu getRecentMenu() {
        return recentMenu;
    }

    public final List<LogTab> getTabs() {
        return tabs;
    }

    /**
     * Returns a snapshot of the tabs in use, in the same order as "getTabs" but without the null entries of closed tabs
     *
     * @return a new list with all tabs currently opened
     */
    public final List<LogTab> getTabsCopy() {
        // Closed tabs leave null entries in the list, and those are left out here.
        List<LogTab> openTabs = new ArrayList<LogTab>(tabs.size());
        for (LogTab tab : tabs) {
            LogTab logTab;
            if ((logTab = tab) != null) {
                openTabs.add(logTab);
            }
        }

        return openTabs;
    }

    public final EntryDetailsPanel getDetailsPanel() {
        return detailsPanel;
    }

    public final Workspace getCurrentFilter() {
        return currentFilter;
    }

    public final UrlTextField getSubToolBar() {
        return subToolBar;
    }

    public final void updateWindowSettings() {
        setAlwaysOnTop(AppOptions.alwaysOnTop);
        recentMenu.performAction();
        recentMenu.updateAlwaysOnTopText();
    }

    public final JPanel getStatusPanel() {
        return statusPanel;
    }

    public final CardLayout getStatusCards() {
        return statusCards;
    }

    public final void setLoadTracker(ParsingProgress loadTracker) {
        this.loadTracker = loadTracker;
    }

    public final void setCurrentFilter(Workspace currentFilter) {
        this.currentFilter = currentFilter;
    }

    /**
     * This always clears the out-of-memory flag and returns false, whatever value is passed in.
     */
    static boolean access$1100(MainFrame frame, boolean value) {
        frame.outOfMemory = false;
        return false;
    }

    static void access$1200(MainFrame frame, String absoluteURL, boolean important, LogTab logTab, ItemMetadata meta, FileCallback callback) {
        // This always passes important=true, no tab and no callback, whatever arguments are given.
        frame.loadFileAsync(absoluteURL, true, null, meta, null);
    }
    //endregion

}
