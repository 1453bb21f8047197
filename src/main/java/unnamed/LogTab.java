package unnamed;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EntrySorter;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterRegistry;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.SearchCriteria;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogEntriesInfoProvider;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;

import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One tab of the main window (opened file, merged files, directory, search result or export
 * result): its entries, its views and its state. Implemented by {@link FileContext}; several
 * accessors are kept under the different names their callers use and reach the same field.
 */
public interface LogTab {

    // ---------------------------------------------------------------- identity

    /** @return the context index, which is also the tab index in the tab bar */
    public int getId();

    /** @return the tab index (same as {@link #getId()}) */
    public int getIndex();

    /** @return the tab index (same as {@link #getId()}) */
    public int getTabIndex();

    /** @return true for the placeholder context that holds no tab index */
    public boolean isPlaceholder();

    /** @return the tab type */
    public TabType getType();

    /** @param type the new tab type */
    public void setType(TabType type);

    /** @return true if no file is associated with this tab */
    public boolean isEmpty();

    /** @return the lock used to synchronize on this tab */
    public Object getLock();

    // ---------------------------------------------------------------- names and paths

    /** @return the tab title */
    public String getTitle();

    /** @param title the tab title */
    public void setTitle(String title);

    /** @return the tab title */
    public String getName();

    /** @return the display name of this tab */
    public String getDisplayName();

    /** @param displayName the display name of this tab */
    public void setDisplayName(String displayName);

    /** @return the URL of the opened log */
    public String getFilePath();

    /** @param filePath the URL of the opened log */
    public void setFilePath(String filePath);

    /** @return the URL of the opened log */
    public String getUrl();

    /** @param url the URL of the opened log */
    public void setUrl(String url);

    /** @return the URL of the opened log */
    public String getSourcePath();

    // ---------------------------------------------------------------- merged views

    /** @return the merged tab this child source belongs to, null for a tab of the window */
    public LogTab getOwner();

    /** @param owner the merged tab this child source belongs to */
    public void setOwner(LogTab owner);

    /** @param index the position of this child source among the sources of its merged tab */
    public void setIndex(int index);

    /** @return the entries of the merged tab that come from this child source */
    public List<IndexedFilter> getIndexedEntries();

    /** @return the full path (URL) of the opened log */
    public String getFullPath();

    /** @return the file name of the opened log */
    public String getShortName();

    /** @return a copy of this tab */
    public Object clone();

    /**
     * @param callback called with this tab each time entries were appended to it
     */
    public void addListener(FileCallback callback);

    /**
     * Calls the callbacks added with {@link #addListener(FileCallback)}, once entries were
     * appended to this tab.
     */
    public void fireEntriesAppended();

    // ---------------------------------------------------------------- manager, reader, parser

    /** @return the manager of the opened log */
    public LogFileManager getManager();

    /** @param manager the manager of the opened log */
    public void setManager(LogFileManager manager);

    /** @return the manager of the opened log */
    public LogFileManager getFileManager();

    /** @return the reader that loads this tab */
    public LogFileReader getReader();

    /** @param reader the reader that loads this tab */
    public void setReader(LogFileReader reader);

    /** @return the parser of the opened log */
    public LogFileParser getParser();

    /** @param parser the parser of the opened log */
    public void setParser(LogFileParser parser);

    /**
     * @param entry an entry of this tab
     * @return the parser that read this entry
     */
    public LogFileParser getParserFor(LogEntry entry);

    /**
     * @param entry an entry of this tab
     * @return the parser that read this entry
     */
    public LogFileParser getParser(LogEntry entry);

    /** @return the parser remembered from the last load, used when the tab has none */
    public LogFileParser getAutoParser();

    /** @param parser the parser to remember for the next load */
    public void rememberParser(LogFileParser parser);

    /**
     * @param noCheck if true, any multi-file manager is enough
     * @return true if this tab holds entries of several files
     */
    public boolean hasMultipleResults(boolean noCheck);

    /** @return the result sources of a multi-file tab, or null */
    public List<LogTab> getResults();

    /** @return true if the emitter field is provided by the parser */
    public boolean hasEmitterField();

    /** @return the options the log was opened with */
    public ItemMetadata getMetadata();

    /** @param metadata the options the log was opened with */
    public void setMetadata(ItemMetadata metadata);

    /** @return the options the log was opened with */
    public ItemMetadata getTabSettings();

    /** @return the encoding of the opened log */
    public EncodingConfig getEncoding();

    /** @param encoding the encoding of the opened log */
    public void setEncoding(EncodingConfig encoding);

    /** @param provider the provider of entries of a manager that extracts them itself */
    public void setInfoProvider(LogEntriesInfoProvider provider);

    // ---------------------------------------------------------------- entries

    /** @return all entries of this tab */
    public List<LogEntry> getEntries();

    /** @param entries all entries of this tab */
    public void setEntries(List<LogEntry> entries);

    /** @return all entries of this tab */
    public List<LogEntry> getAllEntries();

    /** @return the entries shown in the table */
    public List<LogEntry> getVisibleEntries();

    /** @return the entries shown in the table */
    public List<LogEntry> getFilteredEntries();

    /** @return the selected entries, in the order of the table */
    public List<LogEntry> getGroupEntries();

    /** @return the tab holding all entries searched: the merged tab of a child source, else this tab */
    public LogTab getRoot();

    /** @return the entries received while the table could not show them */
    public List<LogEntry> getPendingEntries();

    /** @return the entries with a parsing error */
    public List<LogEntry> getErrorEntries();

    /** @return the selected entry */
    public LogEntry getSelectedEntry();

    /** @param entry the selected entry (may be null) */
    public void setSelectedEntry(LogEntry entry);

    /** @param entry ignored: the highlighted entry is cleared */
    public void setHighlightedEntry(LogEntry entry);

    /** @return the last entry selected (kept when the selection is cleared) */
    public LogEntry getPrevious();

    /** @return the number of selected entries */
    public int getSelectedCount();

    /** @param count the number of selected entries */
    public void setSelectedCount(int count);

    /** @return the indexes of the entries in error */
    public List<Integer> getErrorIndexes();

    /** @param errors the indexes of the entries in error */
    public void setErrorIndexSet(Set<Integer> errors);

    /** @return the indexes of the entries in error */
    public Set<Integer> getSelectedIndices();

    /** @param indices ignored: the indexes of the entries in error are cleared */
    public void clearIndices(List<Integer> indices);

    /** @return the ids of the entries after which a separator line is drawn */
    public Set<Integer> getMarkedEntryIds();

    /** @param highlights the ids of the entries after which a separator line is drawn */
    public void setHighlights(Set<Integer> highlights);

    /** @return the entry groups of a correlation, or null */
    public List<?> getCorrelationResult();

    /** @param groups the entry groups of a correlation */
    public void setGroups(List<?> groups);

    /** @return the marked entries */
    public EntryBuffer getMarkTracker();

    /** @return the marked entries */
    public EntryBuffer getMarkedEntries();

    /** @return the alerts of this tab */
    public List<Alert> getAlerts();

    // ---------------------------------------------------------------- views

    /** @return the entries table */
    public SortableLogTable getTable();

    /** @param table the entries table */
    public void setTable(SortableLogTable table);

    /** @return the entries table */
    public SortableLogTable getLogTable();

    /** @return the entries table */
    public SortableLogTable getRowUpdater();

    /** @return the entries table */
    public SortableLogTable getModel();

    /** @return the emitters tree */
    public PackageTree getTreeView();

    /** @param tree the emitters tree */
    public void setTreeView(PackageTree tree);

    /** @return the emitters tree */
    public PackageTree getPackagesTree();

    /** @param tree the emitters tree */
    public void setTree(PackageTree tree);

    /** @return the emitters tree */
    public PackageTree getEntriesModel();

    /** @return the expanded nodes of the tree saved before a refresh */
    public Set<String> getSavedTreeSelection();

    /** @param selection the expanded nodes of the tree saved before a refresh */
    public void setSavedTreeSelection(Set<String> selection);

    /** @return the scroll pane of the table */
    public JScrollPane getScrollPane();

    /** @param scrollPane the scroll pane of the table */
    public void setTableScrollPane(JScrollPane scrollPane);

    /** @return the scroll pane of the tree */
    public JScrollPane getTreeScrollPane();

    /** @param scrollPane the scroll pane of the tree */
    public void setTreeScrollPane(JScrollPane scrollPane);

    /** @return the panel holding the views of this tab */
    public JPanel getContentPanel();

    /** @param panel the panel holding the views of this tab */
    public void setContentPanel(JPanel panel);

    /** @return the panel above the table */
    public TopPanel getTopPanel();

    /** @return the panel above the table */
    public TopPanel getFilterContext();

    /** @return the filter panel */
    public FilterPanel getFilterPanel();

    /** @param panel the filter panel */
    public void setFilterPanel(FilterPanel panel);

    /** @return the scroll pane of the filter panel */
    public JScrollPane getFilterScroll();

    /** @return the outline panel */
    public OutlinePanel getOutlinePanel();

    /** @param outline the outline panel */
    public void setOutlinePanel(OutlinePanel outline);

    /** @return the list panel of entries */
    public EntryListPanel getEntryListPanel();

    /** @param panel the list panel of entries */
    public void setEntryListPanel(EntryListPanel panel);

    /** @param scrollPane the scroll pane of the list panel of entries */
    public void setEntryListScrollPane(JScrollPane scrollPane);

    /** @return the status bar of this tab */
    public TabStatusBar getStatusBar();

    /** @param statusBar the status bar of this tab */
    public void setStatusBar(TabStatusBar statusBar);

    /** @return the view of the raw text */
    public RawContentViewer getRawTextArea();

    /** @param viewer the view of the raw text */
    public void setViewer(RawContentViewer viewer);

    /** @return true if the raw text is shown instead of the table */
    public boolean isRawViewShown();

    /** @param rawMode true if the raw text is shown instead of the table */
    public void setRawMode(boolean rawMode);

    /** @return the component of the tab */
    public JComponent getView();

    /** @param view the component of the tab */
    public void setView(JComponent view);

    // ---------------------------------------------------------------- levels, emitters, filters

    /** @return the visible state of each level */
    public boolean[] getLevelFlags();

    /** @param flags the visible state of each level */
    public void setLevelFlags(boolean[] flags);

    /** @return the registry of emitters */
    public FilterRegistry getStatistics();

    /** @param statistics the registry of emitters */
    public void setStatistics(FilterRegistry statistics);

    /** @return the level thresholds of emitters */
    public CountBadge getCountBadge();

    /** @param badge the level thresholds of emitters */
    public void setCountBadge(CountBadge badge);

    /** @return the filters of this tab */
    public List<Filter> getFilters();

    /** @param filters the filters of this tab */
    public void setFilters(List<Filter> filters);

    /** @return the filters of this tab */
    public List<Filter> getFilter();

    /** @return true if the filter bar is shown */
    public boolean isFilterBarVisible();

    /** @param visible true if the filter bar is shown */
    public void setFilterPanelFlag(boolean visible);

    /** @return true if the table shows fewer entries than the tab holds */
    public boolean isFiltered();

    /** @return true if this tab can't be filtered (raw text) */
    public boolean isFilterDisabled();

    /** @return true if the tree must be rebuilt when the tab is selected */
    public boolean needsTreeRefresh();

    /** @param refresh true if the tree must be rebuilt when the tab is selected */
    public void setNeedsTreeRefresh(boolean refresh);

    /** @param updating true while the tree is rebuilt */
    public void setUpdating(boolean updating);

    /** @return true if the emitters are ignored */
    public boolean isEmittersIgnored();

    /** @return true if the emitters tree is locked */
    public boolean isLocked();

    /** @param locked true if the emitters tree is locked */
    public void setLocked(boolean locked);

    // ---------------------------------------------------------------- search

    /** @return the current search, or null */
    public SearchSession getSearchSession();

    /** @param search the current search, or null */
    public void setSearch(SearchSession search);

    /** @return the criteria of the current search */
    public SearchCriteria getSearchCriteria();

    /** @param criteria the criteria of the current search */
    public void setSearchCriteria(SearchCriteria criteria);

    // ---------------------------------------------------------------- state

    /** @return true if the content of the log is loaded */
    public boolean isLoaded();

    /** @return true if the content of the log is loaded */
    public boolean isContentLoaded();

    /** @param loaded true if the content of the log is loaded */
    public void setContentLoaded(boolean loaded);

    /** @return true if the content of the log is loaded */
    public boolean isReady();

    /**
     * @param noCheck unused: the load state alone is checked
     * @return true if the content of the log is loaded
     */
    public boolean isReady(boolean noCheck);

    /** @return true while the log is loaded */
    public boolean isLoading();

    /** @param loading true while the log is loaded */
    public void setLoading(boolean loading);

    /** @return the message shown while the log is loaded */
    public String getLoadMessage();

    /** @param status the message shown while the log is loaded, or null */
    public void setStatus(String status);

    /** @return true while the tab is busy */
    public boolean isBusy();

    /** @param busy true while the tab is busy */
    public void setBusy(boolean busy);

    /** @return true if the tab is closed */
    public boolean isClosed();

    /** @param closed true if the tab is closed */
    public void setDirty(boolean closed);

    /** @return true while the tab is refreshed */
    public boolean isRefreshing();

    /** @param refreshing true while the tab is refreshed */
    public void setRefreshing(boolean refreshing);

    /** @return true if the log must be reloaded */
    public boolean isRefreshNeeded();

    /** @param reload true if the log must be reloaded */
    public void setReload(boolean reload);

    /** @return true if this tab is read-only */
    public boolean isReadOnly();

    /** @param readOnly true if this tab is read-only */
    public void setReadOnly(boolean readOnly);

    /** @return true if the user may be asked questions about this tab */
    public boolean isInteractive();

    /** @return the order in which the entries are sorted, or null */
    public EntrySorter getSorter();

    /** @param sorter the order in which the entries are sorted, or null */
    public void setSorter(EntrySorter sorter);

    /** @return true if this tab is active */
    public boolean isActive();

    /** @param active true if this tab is active */
    public void setActive(boolean active);

    /** @return true if the user columns are narrow */
    public boolean isCompactMode();

    // ---------------------------------------------------------------- auto-refresh

    /** @return the auto-refresh handler, or null */
    public AutoRefreshHandler getAutoRefreshHandler();

    /** @param handler the auto-refresh handler, or null */
    public void setAutoRefreshHandler(AutoRefreshHandler handler);

    /** @return the auto-refresh tool bar */
    public AutoRefreshToolBar getAutoRefreshToolBar();

    /** @param toolBar the auto-refresh tool bar */
    public void setAutoRefreshToolBar(AutoRefreshToolBar toolBar);

    /** @return the auto-refresh handler, made if the tab has none yet */
    public AutoRefreshHandler getSession();

    /** @return the auto-refresh tool bar */
    public AutoRefreshToolBar getStatus();

    /** @return the auto-refresh tool bar */
    public AutoRefreshToolBar getContext();

    /**
     * @return the notifier polling the log for changes: the one given to this tab, else the one
     *         of its auto-refresh tool bar
     */
    public FileChangeNotifier getRefresher();

    /** @param notifier the notifier polling the log for changes (for a child of a merged tab) */
    public void setRefresher(FileChangeNotifier notifier);

    /** @return true if auto-refresh is on */
    public boolean isAutoRefresh();

    /** @return true while the auto-refresh of the log runs */
    public boolean isAutoRefreshActive();

    /** @param on true if auto-refresh is on */
    public void setAutoReloadFlag(boolean on);

    /** @param enabled true if the entry limit of auto-refresh is on */
    public void setAutoRefreshEnabled(boolean enabled);

    /** @return true if the entry limit of auto-refresh is on */
    public boolean isAutoRefreshEnabled();

    /** @return true if auto-refresh is paused */
    public boolean isRefreshPaused();

    /** @param paused true if auto-refresh is paused */
    public void setHidden(boolean paused);

    /** @return the maximum number of entries kept, 0 for no limit */
    public int getLimit();

    /** @param max the maximum number of entries kept, 0 for no limit */
    public void setMaxEntries(int max);

    /** @return true if the number of entries is limited */
    public boolean isLimited();

    /** @return true if the tail of the log is watched */
    public boolean isWatching();

    /** @param watching true if the tail of the log is watched */
    public void setWatching(boolean watching);

    /** @return the watcher of the log file, or null */
    public TabFileMonitor getFileMonitor();

    /** @param monitor the watcher of the log file, or null */
    public void setFileMonitor(TabFileMonitor monitor);

    /** @return the watcher of the directory, or null */
    public Watcher getListener();

    /** @param watcher the watcher of the directory, or null */
    public void setListener(Watcher watcher);

    /** @param watcher the watcher of the directory */
    public void setWatcher(DirectoryWatcher watcher);

    /** @return true if files removed from a watched directory are forgotten */
    public boolean isForgettingRemovedFiles();

    // ---------------------------------------------------------------- timeline

    /** @return the timeline data, or null */
    public TimelineData getTimeline();

    /** @param data the timeline data, or null */
    public void setTimelineData(TimelineData data);

    /** @return true if the timeline is shown */
    public boolean isTimelineVisible();

    /** @param visible true if the timeline is shown */
    public void setTimelineFlag(boolean visible);

    /** @return the histogram of the timeline, or null */
    public HistogramPanel getHistogram();

    /** @param histogram the histogram of the timeline */
    public void setHistogram(HistogramPanel histogram);

    // ---------------------------------------------------------------- errors

    /** @return the time the last error was shown */
    public long getLastErrorTime();

    /** @param time the time the last error was shown */
    public void setLastErrorTime(long time);

    /** @return the load start time */
    public long getStartTime();

    /** @param startTime the load start time */
    public void setStartTime(long startTime);

    /** @return the load end time */
    public long getEndTime();

    /** @param endTime the load end time */
    public void setEndTime(long endTime);
}
