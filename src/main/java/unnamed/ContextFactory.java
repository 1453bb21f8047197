/*
 * Holds the state of one log tab (source file, reader, parser, manager, entry lists, table, tree,
 * panels and many flags), mostly behind plain get/set pairs that the rest of the program shares.
 * Each tab built with a file name takes the next value of a static counter as its index. The
 * private constructor behind getDefaultConfiguration takes no index from the counter. Several
 * accessors under different names read the same field, so a value set through one is seen through
 * all its aliases. A few members build their object on first request (top panel, raw viewer,
 * auto-refresh handler), and a child source of a merged tab turns to its owner for its tool bar
 * and entries.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EntrySorter;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterRegistry;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.SearchCriteria;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogEntriesInfoProvider;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ContextFactory extends FileContext {
    /**
     * Starts at -1 and is pre-incremented by the public constructor, so tabs get indexes 0, 1, 2
     * and so on in the order they are built; the private constructor does not touch it.
     */
    private static int instanceCounter = -1;

    public ContextFactory(String fileName, TabType type) {
        super(type);
        this.contextIndex = ++instanceCounter;
        this.fileName = fileName;
    }

    /**
     * Used by getDefaultConfiguration for an empty-type tab that takes no index from the counter
     * and no file name.
     */
    private ContextFactory() {
        super(TabType.TYPE_EMPTY);
    }

    /**
     * Builds a new instance on every call rather than sharing one.
     */
    public static LogTab getDefaultConfiguration() {
        return new ContextFactory();
    }

    /**
     * Tabs from the public constructor start at 0 or above, so they count as placeholders only if
     * setIndex later gives them a negative index.
     */
    @Override
    public final boolean isPlaceholder() {
        return this.contextIndex < 0;
    }

    @Override
    public final int getId() {
        return this.contextIndex;
    }

    /**
     * Reads the loaded field, the one setTimelineFlag writes; several pairs below likewise keep
     * their value in a field of another name, so trace a value by its field rather than by the
     * accessor name.
     */
    @Override
    public final boolean isTimelineVisible() {
        return this.loaded;
    }

    @Override
    public final void setTimelineFlag(boolean expanded) {
        this.loaded = expanded;
    }

    @Override
    public final boolean isWatching() {
        return this.watching;
    }

    @Override
    public final void setWatching(boolean expanded) {
        this.watching = expanded;
    }

    /**
     * filePath holds the title, which getName also returns and getDisplayName falls back to; the
     * file location itself lives in fileName.
     */
    @Override
    public final String getTitle() {
        return this.filePath;
    }

    @Override
    public final void setTitle(String title) {
        this.filePath = title;
    }

    @Override
    public final boolean isLocked() {
        return this.compressed;
    }

    @Override
    public final void setLocked(boolean locked) {
        this.compressed = locked;
    }

    /**
     * fileName is written by the constructor, setFilePath and setUrl, and read by getFilePath,
     * getUrl, getSourcePath, getFullPath and getShortName.
     */
    @Override
    public final void setFilePath(String filePath) {
        this.fileName = filePath;
    }

    @Override
    public final String getFilePath() {
        return this.fileName;
    }

    @Override
    public final void setDisplayName(String displayName) {
        this.encodingName = displayName;
    }

    /**
     * Without a display name of its own, a tab is shown under its title.
     */
    @Override
    public final String getDisplayName() {
        return this.encodingName != null ? this.encodingName : this.filePath;
    }

    /**
     * Both setTreeView and setTree write view, which getTreeView, getPackagesTree and
     * getEntriesModel return, so the later of the two setters wins.
     */
    @Override
    public final void setTreeView(PackageTree headerModel) {
        this.view = headerModel;
    }

    @Override
    public final PackageTree getTreeView() {
        return this.view;
    }

    /**
     * source is the one table behind getTable, getLogTable, getRowUpdater and getModel, and
     * getGroupEntries reads its selection.
     */
    @Override
    public final void setTable(SortableLogTable document) {
        this.source = document;
    }

    @Override
    public final SortableLogTable getTable() {
        return this.source;
    }

    /**
     * The reader is kept in manager; getRawTextArea and isRawViewShown ask it whether it read the
     * log as raw text.
     */
    @Override
    public final void setReader(LogFileReader filter) {
        this.manager = filter;
    }

    @Override
    public final LogFileReader getReader() {
        return this.manager;
    }

    @Override
    public final void setManager(LogFileManager manager) {
        this.fileManager = manager;
    }

    @Override
    public final LogFileManager getManager() {
        return this.fileManager;
    }

    @Override
    public final void setParser(LogFileParser parser) {
        this.parser = parser;
    }

    @Override
    public final LogFileParser getParser() {
        return this.parser;
    }

    /**
     * getTimeline and setTimelineData share the listener field.
     */
    @Override
    public final TimelineData getTimeline() {
        return this.listener;
    }

    @Override
    public final void setTimelineData(TimelineData searchResult) {
        this.listener = searchResult;
    }

    /**
     * The handler is kept in reader; getSession creates one when none is set, and
     * isAutoRefreshActive reports false while it is null.
     */
    @Override
    public final void setAutoRefreshHandler(AutoRefreshHandler formatter) {
        this.reader = formatter;
    }

    @Override
    public final AutoRefreshHandler getAutoRefreshHandler() {
        return this.reader;
    }

    /**
     * The tool bar is kept in context; getStatus falls back to the owner's when it is null, and
     * getRefresher takes its notifier from it.
     */
    @Override
    public final void setAutoRefreshToolBar(AutoRefreshToolBar settings) {
        this.context = settings;
    }

    @Override
    public final AutoRefreshToolBar getAutoRefreshToolBar() {
        return this.context;
    }

    /**
     * selectedLines holds every entry of the tab and is also returned by getAllEntries; isFiltered
     * compares its size with that of the shown list.
     */
    @Override
    public final void setEntries(List<LogEntry> entries) {
        this.selectedLines = entries;
    }

    @Override
    public final List<LogEntry> getEntries() {
        return this.selectedLines;
    }

    /**
     * lines is the list shown after filtering, also returned by getVisibleEntries; this class only
     * reads it.
     */
    @Override
    public final List<LogEntry> getFilteredEntries() {
        return this.lines;
    }

    @Override
    public final void setStatistics(FilterRegistry statistics) {
        this.filter = statistics;
    }

    @Override
    public final FilterRegistry getStatistics() {
        return this.filter;
    }

    /**
     * setCountBadge writes searchFilter, which getCountBadge reads.
     */
    @Override
    public final void setCountBadge(CountBadge selection) {
        this.searchFilter = selection;
    }

    @Override
    public final CountBadge getCountBadge() {
        return this.searchFilter;
    }

    /**
     * opened is the one flag behind isLoaded, isContentLoaded and both isReady overloads.
     */
    @Override
    public final void setContentLoaded(boolean loaded) {
        this.opened = loaded;
    }

    @Override
    public final boolean isLoaded() {
        return this.opened;
    }

    /**
     * setDirty writes closed, read by isClosed, while setRefreshing below writes dirty.
     */
    @Override
    public final void setDirty(boolean dirty) {
        this.closed = dirty;
    }

    @Override
    public final boolean isClosed() {
        return this.closed;
    }

    @Override
    public final void setReadOnly(boolean readOnly) {
        this.modified = readOnly;
    }

    @Override
    public final boolean isReadOnly() {
        return this.modified;
    }

    /**
     * setHidden writes paused, which isRefreshPaused reads.
     */
    @Override
    public final void setHidden(boolean hidden) {
        this.paused = hidden;
    }

    @Override
    public final boolean isRefreshPaused() {
        return this.paused;
    }

    /**
     * previousParser is returned by getAutoParser and is kept apart from the parser stored by
     * setParser.
     */
    @Override
    public final void rememberParser(LogFileParser parser) {
        this.previousParser = parser;
    }

    @Override
    public final LogFileParser getAutoParser() {
        return this.previousParser;
    }

    @Override
    public final void setSearch(SearchSession searchContext) {
        this.encodingInfo = searchContext;
    }

    @Override
    public final SearchSession getSearchSession() {
        return this.encodingInfo;
    }

    /**
     * cache is shared by getMarkTracker and getMarkedEntries and has no setter in this class.
     */
    @Override
    public final EntryBuffer getMarkTracker() {
        return this.cache;
    }

    @Override
    public final EntrySorter getSorter() {
        return this.position;
    }

    @Override
    public final void setSorter(EntrySorter sorter) {
        this.position = sorter;
    }

    @Override
    public final void setOutlinePanel(OutlinePanel columns) {
        this.selection = columns;
    }

    @Override
    public final OutlinePanel getOutlinePanel() {
        return this.selection;
    }

    @Override
    public final void setSavedTreeSelection(Set<String> names) {
        this.selectedNames = names;
    }

    @Override
    public final Set<String> getSavedTreeSelection() {
        return this.selectedNames;
    }

    /**
     * bookmarks backs both getFilters and getFilter.
     */
    @Override
    public final void setFilters(List<Filter> visibleRows) {
        this.bookmarks = visibleRows;
    }

    @Override
    public final List<Filter> getFilters() {
        return this.bookmarks;
    }

    @Override
    public final List<Filter> getFilter() {
        return this.bookmarks;
    }

    /**
     * setActive writes sorted, which isActive reads.
     */
    @Override
    public final void setActive(boolean result) {
        this.sorted = result;
    }

    @Override
    public final boolean isActive() {
        return this.sorted;
    }

    /**
     * The caller's array is kept, not copied, so later writes to it change the flags this tab
     * reports.
     */
    @Override
    public final void setLevelFlags(boolean[] lineFilter) {
        this.flags = lineFilter;
    }

    @Override
    public final boolean[] getLevelFlags() {
        return this.flags;
    }

    /**
     * setListener and setWatcher both write sortOrder, so getListener returns whichever was set
     * last.
     */
    @Override
    public final void setListener(Watcher listener) {
        this.sortOrder = listener;
    }

    @Override
    public final Watcher getListener() {
        return this.sortOrder;
    }

    @Override
    public final void setRefreshing(boolean flag) {
        this.dirty = flag;
    }

    @Override
    public final boolean isRefreshing() {
        return this.dirty;
    }

    /**
     * lineCount is the limit returned by getLimit and checked by isLimited.
     */
    @Override
    public final void setMaxEntries(int maxLevelIndex) {
        this.lineCount = maxLevelIndex;
    }

    @Override
    public final int getLimit() {
        return this.lineCount;
    }

    /**
     * The selected entry always follows the argument, but lastLine changes only on a non-null
     * entry: after selecting A and then null, getSelectedEntry gives null while getPrevious still
     * gives A.
     */
    @Override
    public final void setSelectedEntry(LogEntry currentLogEntry) {
        this.firstLine = currentLogEntry;
        if (currentLogEntry != null) {
            this.lastLine = currentLogEntry;
        }

    }

    @Override
    public final LogEntry getSelectedEntry() {
        return this.firstLine;
    }

    @Override
    public final void setHighlightedEntry(LogEntry lastEntry) {
        this.lastLine = null;
    }

    @Override
    public final LogEntry getPrevious() {
        return this.lastLine;
    }

    @Override
    public final void setView(JComponent splitPane) {
        this.component = splitPane;
    }

    @Override
    public final JComponent getView() {
        return this.component;
    }

    @Override
    public final void setContentPanel(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final JPanel getContentPanel() {
        return this.panel;
    }

    @Override
    public final void setStatusBar(TabStatusBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final TabStatusBar getStatusBar() {
        return this.toolbar;
    }

    @Override
    public final void setTableScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    @Override
    public final JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * The filter panel is kept in renderer.
     */
    @Override
    public final void setFilterPanel(FilterPanel tableModel) {
        this.renderer = tableModel;
    }

    @Override
    public final FilterPanel getFilterPanel() {
        return this.renderer;
    }

    @Override
    public final JScrollPane getTreeScrollPane() {
        return this.tableScrollPane;
    }

    /**
     * tableScrollPane holds the tree's scroll pane; the table's pane is in scrollPane.
     */
    @Override
    public final void setTreeScrollPane(JScrollPane scrollPane) {
        this.tableScrollPane = scrollPane;
    }

    @Override
    public final void setTree(PackageTree tree) {
        this.view = tree;
    }

    @Override
    public final PackageTree getPackagesTree() {
        return this.view;
    }

    /**
     * setAutoReloadFlag writes active, which isAutoRefresh reads; it is separate from the running
     * state reported by isAutoRefreshActive.
     */
    @Override
    public final void setAutoReloadFlag(boolean autoScrollH) {
        this.active = autoScrollH;
    }

    @Override
    public final boolean isAutoRefresh() {
        return this.active;
    }

    /**
     * setSelectedCount writes currentLine, which getSelectedCount reads.
     */
    @Override
    public final void setSelectedCount(int maxLength) {
        this.currentLine = maxLength;
    }

    @Override
    public final int getSelectedCount() {
        return this.currentLine;
    }

    /**
     * The encoding settings are kept in group.
     */
    @Override
    public final void setEncoding(EncodingConfig progress) {
        this.group = progress;
    }

    @Override
    public final EncodingConfig getEncoding() {
        return this.group;
    }

    /**
     * The status text is kept in title and returned by getLoadMessage.
     */
    @Override
    public final void setStatus(String text) {
        this.title = text;
    }

    @Override
    public final String getLoadMessage() {
        return this.title;
    }

    /**
     * searchState is returned by both getMetadata and getTabSettings.
     */
    @Override
    public final void setMetadata(ItemMetadata model) {
        this.searchState = model;
    }

    @Override
    public final ItemMetadata getMetadata() {
        return this.searchState;
    }

    /**
     * messages, like pendingEntries and errorEntries below, has no setter here and is returned as
     * held, with no copy.
     */
    @Override
    public final List<Alert> getAlerts() {
        return this.messages;
    }

    @Override
    public final void clearIndices(List<Integer> indices) {
        this.indexes = null;
    }

    @Override
    public final List<Integer> getErrorIndexes() {
        return this.indexes;
    }

    /**
     * setErrorIndexSet writes lineIndexes, which getSelectedIndices returns.
     */
    @Override
    public final void setErrorIndexSet(Set<Integer> selected) {
        this.lineIndexes = selected;
    }

    @Override
    public final Set<Integer> getSelectedIndices() {
        return this.lineIndexes;
    }

    /**
     * With no parser set, the tab counts as having an emitter field, so isEmittersIgnored then
     * depends only on the option.
     */
    @Override
    public final boolean hasEmitterField() {
        return this.parser == null ? true : this.parser.isEmitterFieldProvided();
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    // Accessors under the names their callers use; each reaches the field of the accessor above
    // that already does the job.

    @Override
    public final int getIndex() {
        return this.contextIndex;
    }

    @Override
    public final int getTabIndex() {
        return this.contextIndex;
    }

    @Override
    public final String getName() {
        return this.filePath;
    }

    @Override
    public final String getUrl() {
        return this.fileName;
    }

    @Override
    public final void setUrl(String url) {
        this.fileName = url;
    }

    @Override
    public final String getSourcePath() {
        return this.fileName;
    }

    @Override
    public final LogFileManager getFileManager() {
        return this.fileManager;
    }

    /**
     * Delegates to the inherited getParserFor to pick the parser for the given entry.
     */
    @Override
    public final LogFileParser getParser(LogEntry entry) {
        return getParserFor(entry);
    }

    @Override
    public final ItemMetadata getTabSettings() {
        return this.searchState;
    }

    @Override
    public final void setInfoProvider(LogEntriesInfoProvider provider) {
        this.infoProvider = provider;
    }

    @Override
    public final List<LogEntry> getAllEntries() {
        return this.selectedLines;
    }

    @Override
    public final List<LogEntry> getVisibleEntries() {
        return this.lines;
    }

    /**
     * Without a table, a new empty list is returned on each call, so adding to it changes nothing
     * in the tab.
     */
    @Override
    public final List<LogEntry> getGroupEntries() {
        return this.source == null ? new ArrayList<LogEntry>() : this.source.getSelectedEntries();
    }

    /**
     * Goes up one level only: a tab with an owner returns that owner, not the owner's own root.
     */
    @Override
    public final LogTab getRoot() {
        return this.owner != null ? this.owner : this;
    }

    @Override
    public final List<LogEntry> getPendingEntries() {
        return this.pendingEntries;
    }

    @Override
    public final List<LogEntry> getErrorEntries() {
        return this.errorEntries;
    }

    @Override
    public final Set<Integer> getMarkedEntryIds() {
        return this.highlights;
    }

    @Override
    public final void setHighlights(Set<Integer> highlights) {
        this.highlights = highlights;
    }

    /**
     * groups is typed List<?>, so callers of getCorrelationResult must know the element type
     * themselves.
     */
    @Override
    public final List<?> getCorrelationResult() {
        return this.groups;
    }

    @Override
    public final void setGroups(List<?> groups) {
        this.groups = groups;
    }

    @Override
    public final EntryBuffer getMarkedEntries() {
        return this.cache;
    }

    @Override
    public final SortableLogTable getLogTable() {
        return this.source;
    }

    @Override
    public final SortableLogTable getRowUpdater() {
        return this.source;
    }

    @Override
    public final SortableLogTable getModel() {
        return this.source;
    }

    @Override
    public final PackageTree getEntriesModel() {
        return this.view;
    }

    /**
     * The top panel, with the filter panel in it, is made the first time it is asked for, so
     * the default configuration of detached tables never builds one.
     */
    @Override
    public final TopPanel getTopPanel() {
        if (this.topPanel == null) {
            this.topPanel = new TopPanel(this);
        }
        return this.topPanel;
    }

    /**
     * Unlike getTopPanel, this does not build the panel, so it returns null until getTopPanel or
     * getFilterScroll has run.
     */
    @Override
    public final TopPanel getFilterContext() {
        return this.topPanel;
    }

    /**
     * Goes through getTopPanel, so asking for the scroll pane builds the top panel if needed.
     */
    @Override
    public final JScrollPane getFilterScroll() {
        return getTopPanel().getFilterScroll();
    }

    @Override
    public final EntryListPanel getEntryListPanel() {
        return this.entryListPanel;
    }

    @Override
    public final void setEntryListPanel(EntryListPanel panel) {
        this.entryListPanel = panel;
    }

    @Override
    public final void setEntryListScrollPane(JScrollPane scrollPane) {
        this.entryListScrollPane = scrollPane;
    }

    /**
     * The raw view is made the first time it is asked for; it then holds the text read by the
     * reader if the reader read the log as raw text.
     */
    @Override
    public final RawContentViewer getRawTextArea() {
        if (this.rawViewer == null) {
            this.rawViewer = new RawContentViewer();
            // The text is copied in only when the viewer is created here; a viewer given through
            // setViewer, or one built before a raw-text reader was set, is not filled later.
            if (this.manager != null && this.manager.usesTextBuffer() && this.manager.getTextBuffer() != null) {
                this.rawViewer.showLines(this.manager.getTextBuffer());
            }
        }
        return this.rawViewer;
    }

    @Override
    public final void setViewer(RawContentViewer viewer) {
        this.rawViewer = viewer;
    }

    /**
     * The raw text is shown once asked, or when the reader read the log as raw text (no parser).
     */
    @Override
    public final boolean isRawViewShown() {
        return this.rawMode || (this.manager != null && this.manager.usesTextBuffer());
    }

    @Override
    public final void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    @Override
    public final boolean isFilterBarVisible() {
        return this.filterBarVisible;
    }

    @Override
    public final void setFilterPanelFlag(boolean visible) {
        this.filterBarVisible = visible;
    }

    /**
     * Filtered when the table shows fewer entries than the tab holds.
     */
    @Override
    public final boolean isFiltered() {
        // Example: 120 entries with 40 shown gives true, 120 with 120 gives false, and a null full
        // list gives false; lines must be non-null whenever selectedLines is set.
        return this.selectedLines != null && this.lines.size() != this.selectedLines.size();
    }

    /**
     * A tab shown as raw text has no entries to filter.
     */
    @Override
    public final boolean isFilterDisabled() {
        return this.rawMode;
    }

    @Override
    public final boolean needsTreeRefresh() {
        return this.treeOutdated;
    }

    @Override
    public final void setNeedsTreeRefresh(boolean refresh) {
        this.treeOutdated = refresh;
    }

    @Override
    public final void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Emitters are ignored by the options, or by a parser that gives no emitter field.
     */
    @Override
    public final boolean isEmittersIgnored() {
        return AppOptions.ignoreEmitters || !hasEmitterField();
    }

    @Override
    public final SearchCriteria getSearchCriteria() {
        return this.searchCriteria;
    }

    @Override
    public final void setSearchCriteria(SearchCriteria criteria) {
        this.searchCriteria = criteria;
    }

    @Override
    public final boolean isContentLoaded() {
        return this.opened;
    }

    @Override
    public final boolean isReady() {
        return this.opened;
    }

    @Override
    public final boolean isReady(boolean noCheck) {
        return this.opened;
    }

    @Override
    public final boolean isLoading() {
        return this.loading;
    }

    @Override
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public final boolean isBusy() {
        return this.busy;
    }

    @Override
    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public final boolean isRefreshNeeded() {
        return this.reload;
    }

    @Override
    public final void setReload(boolean reload) {
        this.reload = reload;
    }

    /**
     * No question is asked in the console modes.
     */
    @Override
    public final boolean isInteractive() {
        return !AppStarter.getInstance().getConsole();
    }

    @Override
    public final boolean isCompactMode() {
        return this.compactMode;
    }

    /**
     * A tab gets its auto-refresh handler the first time it is asked for.
     */
    @Override
    public final AutoRefreshHandler getSession() {
        if (this.reader == null) {
            this.reader = new AutoRefreshHandler(this);
        }
        return this.reader;
    }

    /**
     * A child source of a merged or folder tab reports on the tool bar of its owner.
     */
    @Override
    public final AutoRefreshToolBar getStatus() {
        // Example: a child without a tool bar whose owner has one reports on the owner's; an owner
        // of this class asks its own owner in turn if it has none either.
        return this.context == null && this.owner != null ? this.owner.getStatus() : this.context;
    }

    @Override
    public final AutoRefreshToolBar getContext() {
        return this.context;
    }

    /**
     * A notifier set through setRefresher wins; otherwise the tool bar's notifier is used, and
     * null is returned when there is neither.
     */
    @Override
    public final FileChangeNotifier getRefresher() {
        if (this.refresher != null) return this.refresher;
        return this.context == null ? null : this.context.getNotifier();
    }

    @Override
    public final void setRefresher(FileChangeNotifier notifier) {
        this.refresher = notifier;
    }

    /**
     * Auto-refresh is active while its handler runs (started, and not stopped nor refused).
     */
    @Override
    public final boolean isAutoRefreshActive() {
        return this.reader != null && this.reader.isRunning();
    }

    /**
     * The entry limit of the auto-refresh tool bar is on (its infinite-scroll toggle is off).
     */
    @Override
    public final void setAutoRefreshEnabled(boolean enabled) {
        this.limitEnabled = enabled;
    }

    @Override
    public final boolean isAutoRefreshEnabled() {
        return this.limitEnabled;
    }

    /**
     * A maximum of 0 or less keeps every entry.
     */
    @Override
    public final boolean isLimited() {
        // Example: enabled with a maximum of 500 gives true; enabled with 0, or disabled with 500,
        // gives false.
        return this.limitEnabled && this.lineCount > 0;
    }

    @Override
    public final void setWatcher(DirectoryWatcher watcher) {
        this.sortOrder = watcher;
    }

    @Override
    public final TabFileMonitor getFileMonitor() {
        return this.fileMonitor;
    }

    @Override
    public final void setFileMonitor(TabFileMonitor monitor) {
        this.fileMonitor = monitor;
    }

    /**
     * A file removed from a watched directory is reported once, then forgotten.
     */
    @Override
    public final boolean isForgettingRemovedFiles() {
        return true;
    }

    @Override
    public final HistogramPanel getHistogram() {
        return this.histogram;
    }

    @Override
    public final void setHistogram(HistogramPanel histogram) {
        this.histogram = histogram;
    }

    /**
     * lastErrorTime, like startTime and endTime, is a raw long stored as given; this class checks
     * neither its unit nor its order.
     */
    @Override
    public final long getLastErrorTime() {
        return this.lastErrorTime;
    }

    @Override
    public final void setLastErrorTime(long time) {
        this.lastErrorTime = time;
    }

    @Override
    public final LogTab getOwner() {
        return this.owner;
    }

    @Override
    public final void setOwner(LogTab owner) {
        this.owner = owner;
    }

    /**
     * A child source of a merged tab is known by its position among the sources of that tab.
     */
    @Override
    public final void setIndex(int index) {
        this.contextIndex = index;
    }

    @Override
    public final List<IndexedFilter> getIndexedEntries() {
        // Collects into a new list the owner's entries that are IndexedFilter with an index equal
        // to this tab's, so with index 2 only those tagged 2 are kept; with no owner, or an owner
        // without entries, the list is empty.
        final List<IndexedFilter> result = new ArrayList<IndexedFilter>();
        if (this.owner == null || this.owner.getEntries() == null) return result;
        for (final LogEntry entry : this.owner.getEntries()) {
            if (entry instanceof IndexedFilter && ((IndexedFilter) entry).index == this.contextIndex) {
                result.add((IndexedFilter) entry);
            }
        }
        return result;
    }

    @Override
    public final String getFullPath() {
        return this.fileName;
    }

    /**
     * Null when no file is set; otherwise FileUtils turns the path into its shown name.
     */
    @Override
    public final String getShortName() {
        return this.fileName == null ? null : FileUtils.displayName(this.fileName);
    }

    /**
     * Callbacks are appended with no duplicate check, so one added twice is called twice per
     * notification.
     */
    @Override
    public final void addListener(FileCallback callback) {
        this.callbacks.add(callback);
    }

    @Override
    public final void fireEntriesAppended() {
        // Iterates over a copy so a callback may add listeners while being notified without a
        // ConcurrentModificationException; each callback is passed this tab.
        for (final FileCallback callback : new ArrayList<FileCallback>(this.callbacks)) {
            callback.handleFile(this);
        }
    }
}
