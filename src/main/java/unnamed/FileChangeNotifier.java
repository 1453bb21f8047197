package unnamed;

import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the source of one tab while it is auto-refreshed: it polls the source and tells its
 * listener (the tab's auto-refresh handler) when the file changed, could not be read, or can be
 * read again. Live streams are polled for new lines on each pass. The source of the tab shown in
 * the main window is polled more often than the other ones.
 * <p>
 * The shared instance returned by {@link #getInstance()} only tracks the tab shown in the main
 * window and forwards flushes to the notifier of the flushed tab.
 */
public final class FileChangeNotifier implements Runnable {

	/** Poll interval, in ms, of the tab shown in the main window. */
	private static final long CURRENT_INTERVAL = 500L;

	/** Poll interval, in ms, of the other tabs. */
	private static final long BACKGROUND_INTERVAL = 1500L;

	/**
	 * Created lazily by getInstance(), under the class lock.
	 */
	private static FileChangeNotifier instance = null;

	/** The tab shown in the main window. */
	private static volatile LogTab currentTab = null;

	/** The notifiers started and not stopped yet. */
	private static final List<FileChangeNotifier> notifiers = new CopyOnWriteArrayList<FileChangeNotifier>();

	/** The watched tab (null for the shared instance). */
	private final LogTab owner;

	/**
	 * Volatile: written from the UI and read by the polling thread.
	 */
	private volatile boolean refreshing = false;
	private volatile LogFileListener listener = null;
	private volatile TabBar tabBar = null;
	private volatile boolean stopped = false;
	/**
	 * Guarded by this object's monitor; start() and stop() are synchronized.
	 */
	private Thread thread = null;

	/** True after a failed poll, until the source can be read again. */
	private boolean inError = false;

	/** Size and date last seen, used when the tab has no reader holding them. */
	private long lastSize = -1L;
	private long lastDate = -1L;

	/** Set by a flush: the next poll takes the source as it is, without telling the listener. */
	private volatile boolean resync = false;

	/**
	 * @param owner the tab whose source is watched
	 */
	public FileChangeNotifier(final LogTab owner) {
		this.owner = owner;
	}

	/**
	 * @return the shared instance, which tracks the tab shown in the main window
	 */
	public static synchronized FileChangeNotifier getInstance() {
		if (instance == null) {
			instance = new FileChangeNotifier(null);
		}
		return instance;
	}

	/**
	 * Records the tab shown in the main window, whose source is then polled more often.
	 */
	public final void setCurrentTab(final LogTab tab) {
		currentTab = tab;
	}

	/**
	 * Tells the notifier of the given tab that its source was flushed by the user, so that the
	 * emptied source is not taken for a change.
	 */
	public final void tabFlushed(final LogTab tab) {
		for (final FileChangeNotifier notifier : notifiers) {
			// Matched by identity; the shared instance has no owner and never matches a tab.
			if (notifier.owner == tab) {
				notifier.resync = true;
			}
		}
	}

	/**
	 * Sets the tab bar whose tab header is updated when the source of a tab in the background
	 * changes.
	 */
	public final void setTabBar(final TabBar tabBar) {
		this.tabBar = tabBar;
	}

	/**
	 * Turns the polling for the listener on or off; turning it on starts the notifier if needed.
	 */
	public final void setRefreshing(final boolean refreshing) {
		this.refreshing = refreshing;
		if (refreshing) {
			start();
		}
	}

	public final void setListener(final LogFileListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts polling, once; a stopped notifier can't be started again.
	 */
	public final synchronized void start() {
		// The shared instance (null owner) never gets a thread. A notifier stopped before starting
		// never starts.
		if (this.thread != null || this.stopped || this.owner == null) {
			return;
		}
		this.thread = new Thread(this, "LogMX_FileChangeNotifier#" + this.owner.getId());
		// Daemon, so a running notifier does not keep the JVM alive.
		this.thread.setDaemon(true);
		// Registered before the thread runs, so tabFlushed can reach it from the start.
		notifiers.add(this);
		this.thread.start();
	}

	/**
	 * Stops polling for good.
	 */
	public final synchronized void stop() {
		// Set before the interrupt, so the woken loop sees it and ends.
		this.stopped = true;
		notifiers.remove(this);
		if (this.thread != null) {
			this.thread.interrupt();
		}
	}

	/**
	 * Stops polling and forgets the listener, as when the source was removed.
	 */
	public final void reset() {
		this.refreshing = false;
		this.listener = null;
		stop();
	}

	@Override
	public final void run() {
		while (!this.stopped) {
			try {
				// Read each pass, so a change of current tab takes effect from the next sleep.
				Thread.sleep(this.owner == currentTab ? CURRENT_INTERVAL : BACKGROUND_INTERVAL);
			}
			catch (final InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop check decides whether to stop.
				continue;
			}
			// Read once, so a concurrent reset() can't null it in the middle of this pass.
			final LogFileListener target = this.listener;
			if (this.refreshing && target != null && !this.stopped) {
				poll(target);
			}
		}
	}

	/**
	 * Reads the size and date of the source and tells the listener about a change (a smaller size
	 * meaning a new file), a failure or a recovery.
	 */
	private void poll(final LogFileListener target) {
		final LogFileManager manager = this.owner.getFileManager();
		// No manager yet: the pass is skipped and nothing is reported.
		if (manager == null) {
			return;
		}
		if (manager.isLiveStream()) {
			// A stream has no size: each pass reads what was received since the last one.
			target.handleFileEvent(new LogFileEvent(this.owner, false, null));
			return;
		}
		final LogFileInfo info;
		try {
			info = manager.getCurrentFileInfo();
		}
		catch (final Exception e) {
			// Only the first failure of a series is reported; later ones stay silent until a read
			// succeeds.
			if (!this.inError) {
				this.inError = true;
				target.handleError(this.owner, e);
			}
			return;
		}
		// The recovery is reported once, before the change check below.
		if (this.inError) {
			this.inError = false;
			target.handleFile(this.owner);
		}

		final LogFileReader reader = this.owner.getReader();
		// The reader's values come first. Without a reader, the first poll compares against -1, so
		// any real file counts as changed. For example, 2048 != -1 is reported, but 2048 < -1 is
		// false, so it is not taken as a new file.
		final long knownSize = reader != null ? reader.getFileSize() : this.lastSize;
		final long knownDate = reader != null ? reader.getFileDate() : this.lastDate;
		// Stored before the resync and compare steps, so the next pass without a reader compares
		// against this poll.
		this.lastSize = info.getFileSize();
		this.lastDate = info.getFileDate();

		// After a flush, the reader takes the current size and date. The emptied source is then
		// neither reported nor taken for a new file.
		if (this.resync) {
			this.resync = false;
			if (reader != null) {
				reader.setFileSize(info.getFileSize());
				reader.setFileDate(info.getFileDate());
			}
			return;
		}
		if (info.getFileSize() == knownSize && info.getFileDate() == knownDate) {
			return;
		}

		// A shrink means a new file. For example, known 10000 and now 400 gives true.
		target.handleFileEvent(new LogFileEvent(this.owner, info.getFileSize() < knownSize, info));

		final TabBar bar = this.tabBar;
		// Headers are refreshed only for background tabs. Fragments are skipped because their
		// index is a position among children, not a tab-bar index.
		if (bar != null && this.owner != currentTab && this.owner.getType() != TabType.TYPE_MERGE_FRAGMENT) {
			bar.updateTab(this.owner.getIndex());
		}
	}
}
