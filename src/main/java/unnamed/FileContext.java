package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Holds all objects related to a single tab (opened file, search result or
 * export result).
 */
public abstract class FileContext implements LogTab, Cloneable
{
    /** index of this context, compared in {@link #equals(Object)} */
    protected int contextIndex = -1;

    /** The tab type */
    private TabType type = TabType.TYPE_EMPTY;

    protected boolean loaded = false;

    protected boolean watching = false;

    protected boolean compressed = false;

    protected String filePath = null;

    protected String fileName = null;

    protected String encodingName = null;

    protected PackageTree view = null;

    protected SortableLogTable source = null;

    protected com.tortaria.logmx.mgr.LogFileReader manager = null;

    /** LogFileManager instance */
    protected LogFileManager fileManager = null;

    /** parser instance */
    protected LogFileParser parser = null;

    protected com.tortaria.logmx.mgr.AutoRefreshHandler reader = null;

    protected AutoRefreshToolBar context = null;

    protected TimelineData listener = null;

    protected List<com.tortaria.logmx.business.LogEntry> selectedLines = null;

    protected List<com.tortaria.logmx.business.LogEntry> lines = new ArrayList<com.tortaria.logmx.business.LogEntry>();

    protected com.tortaria.logmx.business.FilterRegistry filter = null;

    protected com.tortaria.logmx.business.CountBadge searchFilter = null;

    protected boolean opened = false;

    protected boolean closed = false;

    protected boolean modified = false;

    protected boolean paused = false;

    protected LogFileParser previousParser = null;

    protected SearchSession encodingInfo = null;

    protected EntryBuffer cache = new EntryBuffer();

    protected com.tortaria.logmx.business.EntrySorter position = null;

    protected OutlinePanel selection = null;

    protected Set<String> selectedNames = null;

    protected List<com.tortaria.logmx.business.Filter> bookmarks = new ArrayList<com.tortaria.logmx.business.Filter>();

    protected boolean sorted = false;

    protected boolean[] flags = new boolean[0];

    protected Watcher sortOrder = null;

    protected boolean dirty = false;

    protected int lineCount = 0;

    /** true while the entry limit of the auto-refresh tool bar is on */
    protected boolean limitEnabled = false;

    protected com.tortaria.logmx.business.LogEntry firstLine = null;

    protected com.tortaria.logmx.business.LogEntry lastLine = null;

    protected JComponent component = null;

    protected JPanel panel = null;

    protected TabStatusBar toolbar = null;

    protected JScrollPane scrollPane = null;

    protected FilterPanel renderer = null;

    protected JScrollPane tableScrollPane = null;

    protected TopPanel topPanel = null;

    protected boolean active = false;

    protected int currentLine = -1;

    protected com.tortaria.logmx.business.EncodingConfig group = null;

    protected String title = null;

    protected ItemMetadata searchState = null;

    protected final List<com.tortaria.logmx.business.Alert> messages = new ArrayList<com.tortaria.logmx.business.Alert>();

    protected List<Integer> indexes = null;

    protected Set<Integer> lineIndexes = null;

    /** lock returned by {@link #getLock()} */
    private final Object lock = new Object();

    protected long startTime = 0;

    protected long endTime = 0;

    protected long lastErrorTime = 0;

    protected boolean busy = false;

    protected boolean loading = false;

    protected boolean reload = false;

    protected boolean filterBarVisible = false;

    protected boolean rawMode = false;

    protected boolean treeOutdated = false;

    protected boolean updating = false;

    protected boolean compactMode = false;

    protected RawContentViewer rawViewer = null;

    protected EntryListPanel entryListPanel = null;

    protected JScrollPane entryListScrollPane = null;

    protected HistogramPanel histogram = null;

    protected TabFileMonitor fileMonitor = null;

    protected com.tortaria.logmx.mgr.LogEntriesInfoProvider infoProvider = null;

    protected com.tortaria.logmx.business.SearchCriteria searchCriteria = null;

    protected final List<com.tortaria.logmx.business.LogEntry> pendingEntries = new ArrayList<com.tortaria.logmx.business.LogEntry>();

    protected final List<com.tortaria.logmx.business.LogEntry> errorEntries = new ArrayList<com.tortaria.logmx.business.LogEntry>();

    protected List<?> groups = null;

    protected Set<Integer> highlights = null;

    protected LogTab owner = null;

    protected FileChangeNotifier refresher = null;

    protected final List<FileCallback> callbacks = new ArrayList<FileCallback>();

    /**
     * Constructor
     *
     * @param type the context type
     */
    protected FileContext(final TabType type)
    {
        this.type = type;
    }

    /**
     * Returns the context type
     */
    @Override
    public final TabType getType()
    {
        return this.type;
    }

    /**
     * Mark this context as representing the passed type
     *
     * @param type the new context type
     */
    @Override
    public final void setType(final TabType type)
    {
        this.type = type;
    }

    /**
     * Empty state corresponds to context not being associated to any file
     *
     * @return <code>true</code> if context is in empty state
     */
    @Override
    public final boolean isEmpty()
    {
        // Only TYPE_EMPTY counts as empty; a context with no file path but another type is not
        // empty.
        if (this.type == TabType.TYPE_EMPTY) return true;
        else return false;
    }

    /**
     * Returns whether this context is backed by a multi-file manager holding
     * results from more than one file.
     *
     * @param noCheck if <code>true</code>, any multi-file manager is enough
     * @return true if context may hold results coming from several files
     */
    @Override
    public final boolean hasMultipleResults(final boolean noCheck)
    {
        // no file manager, no multiple results
        if (this.fileManager == null) return false;

        // only a multi-file manager can report multiple results
        if (!(this.fileManager instanceof com.tortaria.logmx.mgr.MultiFileManager)) return false;

        // no further check requested
        if (noCheck) return true;

        // not a result tab
        if (this.type != TabType.TYPE_SEARCH_RESULT && this.type != TabType.TYPE_EXPORT_RESULT) return true;

        // search and export results
        List<LogTab> results = null;
        // More than one source is needed; a result tab with a single source reports no multiple
        // results.
        if ((results = ((com.tortaria.logmx.mgr.MultiFileManager) this.fileManager).getEntries()) != null
                && results.size() > 1) return true;

        // no several sources in results
        return false;
    }

    /**
     * Return a lock that callers can use to synchronize on this context.
     *
     * @return the lock object of this context
     */
    @Override
    public final Object getLock()
    {
        return this.lock;
    }

    /**
     * Returns the parser to use for the given entry.<br>
     * <br>
     * For multi-file results, it returns the parser of the source the entry
     * comes from
     */
    @Override
    public final LogFileParser getParserFor(final com.tortaria.logmx.business.LogEntry entry)
    {
        // only a multi-file manager can report multiple parsers
        if (this.fileManager == null || !(this.fileManager instanceof com.tortaria.logmx.mgr.MultiFileManager)
                || entry == null || !(entry instanceof com.tortaria.logmx.business.IndexedFilter))
            return this.parser;

        // Reached only for a multi-file manager and an IndexedFilter entry; other cases fall back
        // to the context-wide parser.
        final com.tortaria.logmx.mgr.MultiFileManager manager = (com.tortaria.logmx.mgr.MultiFileManager) this.fileManager;

        // search and export results
        if (manager.getEntries() != null) return manager.getEntry((com.tortaria.logmx.business.IndexedFilter) entry)
                .getParser();

        else return null;
    }

    /**
     * Returns the result sources of this context. Returns null if it is not
     * backed by a multi-file manager
     */
    @Override
    public final List<LogTab> getResults()
    {
        // Returns null, not an empty list, for single-file contexts, so callers must check for
        // null.
        if (this.fileManager == null || !(this.fileManager instanceof com.tortaria.logmx.mgr.MultiFileManager))
            return null;

        // search and export results
        return ((com.tortaria.logmx.mgr.MultiFileManager) this.fileManager).getEntries();
    }

    /**
     * A copy of this tab (the copy shares the lists and views of this tab).
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (final CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Equality rests on contextIndex alone, so two contexts with the same index compare equal
     * whatever their file.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) return false;
        // The type test is made on obj's class against this, so a subclass instance may equal a
        // base-class instance but not the reverse.
        if (!obj.getClass().isInstance(this)) return false;
        // Compares the other side's getId() with this side's contextIndex field; both must agree
        // for equals and hashCode to stay consistent.
        if (((LogTab) obj).getId() == this.contextIndex) return true;
        else return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes on getId(), matching the id compared in equals.
        return getId();
    }

    @Override
    public String toString()
    {
        // Example output: "[FileContext id=3, ready=true, fileName=app.log, type=...]".
        return new StringBuilder("[FileContext id=").append(getId()).append(", ready=")
                .append(isReady()).append(", fileName=").append(getFilePath()).append(", type=")
                .append(this.type).append("]").toString();
    }
}
