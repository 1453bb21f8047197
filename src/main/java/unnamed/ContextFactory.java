package unnamed;

import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EntrySorter;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterRegistry;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;

import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tab context for one opened file; each accessor pair maps onto a FileContext field whose name
 * often differs from the accessor.
 */
public final class ContextFactory extends FileContext {
    /**
     * Starts at -1 so the first file context gets index 0; the empty context never increments it.
     */
    private static int instanceCounter = -1;

    public ContextFactory(String fileName, TabType type) {
        super(type);
        // Indices only grow, 0, 1, 2 and so on; closing a context does not free its number.
        this.contextIndex = ++instanceCounter;
        this.fileName = fileName;
    }

    private ContextFactory() {
        super(TabType.TYPE_EMPTY);
    }

    /**
     * Returns a TYPE_EMPTY context that does not consume an index.
     */
    public static LogTab createEmpty() {
        return new ContextFactory();
    }

    @Override
    public final boolean isEmpty3() {
        // Only a negative index marks the placeholder; constructed file contexts get 0 or more.
        return this.contextIndex < 0;
    }

    @Override
    public final int getId() {
        return this.contextIndex;
    }

    /**
     * Visibility is kept in loaded, separate from isLoaded, which reads opened.
     */
    @Override
    public final boolean isVisible() {
        return this.loaded;
    }

    @Override
    public final void setVisible(boolean expanded) {
        this.loaded = expanded;
    }

    /**
     * Expansion state lives in watching.
     */
    @Override
    public final boolean isExpanded() {
        return this.watching;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.watching = expanded;
    }

    /**
     * getTitle returns filePath while getFilePath returns fileName; the two fields are
     * independent.
     */
    @Override
    public final String getTitle() {
        return this.filePath;
    }

    @Override
    public final void setTitle(String title) {
        this.filePath = title;
    }

    /**
     * The lock state is stored in compressed.
     */
    @Override
    public final boolean isLocked() {
        return this.compressed;
    }

    @Override
    public final void setLocked(boolean locked) {
        this.compressed = locked;
    }

    @Override
    public final void setFilePath(String filePath) {
        this.fileName = filePath;
    }

    @Override
    public final String getFilePath() {
        return this.fileName;
    }

    /**
     * The display name is stored in encodingName.
     */
    @Override
    public final void setDisplayName(String displayName) {
        this.encodingName = displayName;
    }

    @Override
    public final String getDisplayName() {
        return this.encodingName;
    }

    @Override
    public final void setHeaderModel(PackageTree headerModel) {
        this.view = headerModel;
    }

    @Override
    public final PackageTree getHeaderModel() {
        return this.view;
    }

    @Override
    public final void setDocument(SortableLogTable document) {
        this.source = document;
    }

    @Override
    public final SortableLogTable getDocument() {
        return this.source;
    }

    /**
     * setFilter stores a LogFileReader in manager, distinct from setManager, which writes
     * fileManager.
     */
    @Override
    public final void setFilter(LogFileReader filter) {
        this.manager = filter;
    }

    @Override
    public final LogFileReader getFilter() {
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

    @Override
    public final TimelineData getSearchResult() {
        return this.listener;
    }

    @Override
    public final void setSearchResult(TimelineData searchResult) {
        this.listener = searchResult;
    }

    @Override
    public final void setFormatter(AutoRefreshHandler formatter) {
        this.reader = formatter;
    }

    @Override
    public final AutoRefreshHandler getFormatter() {
        return this.reader;
    }

    @Override
    public final void setSettings(AutoRefreshToolBar settings) {
        this.context = settings;
    }

    @Override
    public final AutoRefreshToolBar getSettings() {
        return this.context;
    }

    /**
     * getEntries and getFilteredEntries read different lists, selectedLines and lines.
     */
    @Override
    public final void setEntries(List<LogEntry> entries) {
        this.selectedLines = entries;
    }

    @Override
    public final List<LogEntry> getEntries() {
        return this.selectedLines;
    }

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

    @Override
    public final void setSelection(CountBadge selection) {
        this.searchFilter = selection;
    }

    @Override
    public final CountBadge getSelection() {
        return this.searchFilter;
    }

    @Override
    public final void setLoaded(boolean loaded) {
        this.opened = loaded;
    }

    @Override
    public final boolean isLoaded() {
        return this.opened;
    }

    /**
     * isDirty reads closed, not the field named dirty that setRunning writes; keep the two apart.
     */
    @Override
    public final void setDirty(boolean dirty) {
        this.closed = dirty;
    }

    @Override
    public final boolean isDirty() {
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

    @Override
    public final void setHidden(boolean hidden) {
        this.paused = hidden;
    }

    @Override
    public final boolean isHidden() {
        return this.paused;
    }

    /**
     * The pending parser is kept in previousParser, separate from parser used by getParser and
     * hasEmitterField.
     */
    @Override
    public final void setPendingParser(LogFileParser parser) {
        this.previousParser = parser;
    }

    @Override
    public final LogFileParser getPendingParser() {
        return this.previousParser;
    }

    @Override
    public final void setContext(SearchSession searchContext) {
        this.encodingInfo = searchContext;
    }

    @Override
    public final SearchSession getContext() {
        return this.encodingInfo;
    }

    @Override
    public final EntryBuffer getRenderer() {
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
    public final void setColumns(OutlinePanel columns) {
        this.selection = columns;
    }

    @Override
    public final OutlinePanel getColumns() {
        return this.selection;
    }

    @Override
    public final void setNames(Set<String> names) {
        this.selectedNames = names;
    }

    @Override
    public final Set<String> getNames() {
        return this.selectedNames;
    }

    @Override
    public final void setRows(List<Filter> visibleRows) {
        this.bookmarks = visibleRows;
    }

    @Override
    public final List<Filter> getRows() {
        return this.bookmarks;
    }

    @Override
    public final void setActive(boolean result) {
        this.sorted = result;
    }

    @Override
    public final boolean isActive() {
        return this.sorted;
    }

    @Override
    public final void setFlags(boolean[] lineFilter) {
        this.flags = lineFilter;
    }

    @Override
    public final boolean[] getFlags() {
        return this.flags;
    }

    @Override
    public final void setListener(Watcher listener) {
        this.sortOrder = listener;
    }

    @Override
    public final Watcher getListener() {
        return this.sortOrder;
    }

    /**
     * Running state goes into the field named dirty, not the one isDirty reads.
     */
    @Override
    public final void setRunning(boolean flag) {
        this.dirty = flag;
    }

    @Override
    public final boolean isRunning() {
        return this.dirty;
    }

    /**
     * setIndex and getIndexValue share lineCount; setCount and getCount use currentLine instead.
     */
    @Override
    public final void setIndex(int maxLevelIndex) {
        this.lineCount = maxLevelIndex;
    }

    @Override
    public final int getIndexValue() {
        return this.lineCount;
    }

    /**
     * A null entry clears the current one but keeps the previous, so getPrevious returns the last
     * non-null entry set.
     */
    @Override
    public final void setCurrent(LogEntry currentLogEntry) {
        this.firstLine = currentLogEntry;
        if (currentLogEntry != null) {
            this.lastLine = currentLogEntry;
        }

    }

    @Override
    public final LogEntry getCurrent() {
        return this.firstLine;
    }

    /**
     * The argument is ignored; the previous entry is always cleared.
     */
    @Override
    public final void clearPrevious(LogEntry lastEntry) {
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
    public final void setPanel(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final JPanel getPanel() {
        return this.panel;
    }

    @Override
    public final void setToolbar(ToolBarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final ToolBarView getToolbar() {
        return this.toolbar;
    }

    @Override
    public final void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    @Override
    public final JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    @Override
    public final void setTableModel(FilterPanel tableModel) {
        this.renderer = tableModel;
    }

    @Override
    public final FilterPanel getTableModel() {
        return this.renderer;
    }

    @Override
    public final JScrollPane getSecondaryScrollPane() {
        return this.tableScrollPane;
    }

    @Override
    public final void setSecondaryScrollPane(JScrollPane scrollPane) {
        this.tableScrollPane = scrollPane;
    }

    @Override
    public final void setTree(TreeView tree) {
        this.tree = tree;
    }

    @Override
    public final TreeView getTree() {
        return this.tree;
    }

    /**
     * Auto-scroll is stored in active; isActive reads sorted instead.
     */
    @Override
    public final void setAutoScroll(boolean autoScrollH) {
        this.active = autoScrollH;
    }

    @Override
    public final boolean isAutoScroll() {
        return this.active;
    }

    @Override
    public final void setCount(int maxLength) {
        this.currentLine = maxLength;
    }

    @Override
    public final int getCount() {
        return this.currentLine;
    }

    @Override
    public final void setProgress(EncodingConfig progress) {
        this.group = progress;
    }

    @Override
    public final EncodingConfig getProgress() {
        return this.group;
    }

    /**
     * setLabel writes title, which getTitle does not read.
     */
    @Override
    public final void setLabel(String text) {
        this.title = text;
    }

    @Override
    public final String getLabel() {
        return this.title;
    }

    @Override
    public final void setModel(ItemMetadata model) {
        this.searchState = model;
    }

    @Override
    public final ItemMetadata getModel() {
        return this.searchState;
    }

    @Override
    public final List<Alert> getMarkers() {
        return this.messages;
    }

    /**
     * The argument is ignored; the indices always become null.
     */
    @Override
    public final void clearIndices(List<Integer> indices) {
        this.indexes = null;
    }

    @Override
    public final List<Integer> getIndices() {
        return this.indexes;
    }

    @Override
    public final void setSelectedIndices(Set<Integer> selected) {
        this.lineIndexes = selected;
    }

    @Override
    public final Set<Integer> getSelectedIndices() {
        return this.lineIndexes;
    }

    /**
     * With no parser, the emitter field is assumed present.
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
}
