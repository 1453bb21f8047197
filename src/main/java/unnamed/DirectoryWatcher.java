package unnamed;

import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.mgr.managers.FileEntry;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Notifies a listener that the watched directory has changed. Can be: 1- Files
 * added 2- Files removed. Basically uses a regular polling. This class uses a
 * new Polling-Thread and must be 'started' prior to send out any events.
 */
public final class DirectoryWatcher extends AbstractWatcher implements Watcher {

	private final Set<String> knownNames = new HashSet<>();
	private final Thread thread;
	/**
	 * Written by stop and read by the polling thread without synchronization.
	 */
	boolean stopped = false;
	boolean firstRun = true;
	final int interval;

	DirectoryManager manager;

	/** Tab bar whose tab header is updated after each change of the directory, or null. */
	private TabBar tabBar = null;

	public DirectoryWatcher(final DirectoryManager manager, final LogTab owner)
			throws IOException {
		super(owner);
		this.manager = manager;

		// Local directories are polled every 800 ms, all others every 2000 ms.
		if (manager.getClass().getName()
				.equals(LocalDirectoryManager.class.getName())) {
			interval = 800;
		} else {
			interval = 2000;
		}

		thread = new WatcherThread(this,
				"LogMX_DirectoryModifNotifier#" + owner.getId());
	}

	/**
	 * Diffs the current listing against the known paths; the first scan only records paths, since
	 * dispatch is silent until firstRun clears.
	 */
	public final List<FileEntry> scan() throws Exception {
		final List<FileEntry> dirEntries = manager.getFilteredEntries();

		for (final FileEntry fp : dirEntries) {
			final String path = fp.getPath();
			if (!knownNames.contains(path)) {
				knownNames.add(path);
				dispatch(new DirectoryEvent(EventKind.ADDED, fp, owner, this));
			}
		}

		for (final Iterator<String> iterator = knownNames.iterator(); iterator
				.hasNext();) {
			final String path = iterator.next();
			boolean present = false;
			for (final FileEntry next : dirEntries) {
				if (path.equals(next.getPath())) {
					present = true;
					break;
				}
			}
			if (!present) {
				// If removed files are remembered, the REMOVED event repeats on every later scan
				// until the file returns.
				if (owner.isForgettingRemovedFiles()) {
					iterator.remove();
				}
				dispatch(new DirectoryEvent(EventKind.REMOVED,
						new FileEntry(path), owner, this));
			}
		}
		return dirEntries;
	}

	/**
	 * In auto-refresh mode the changes go to the alternate listener, otherwise to the default one.
	 */
	public final void setAutoRefresh(final boolean autoRefresh) {
		setActive(autoRefresh);
	}

	public final void setTabBar(final TabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public final void start() {
		thread.start();
	}

	@Override
	public final void stop() {
		stopped = true;
	}

	private void dispatch(final DirectoryEvent ev) {
		if (!firstRun) {
			// The listener must be a DirectoryEventListener, otherwise the cast throws.
			final Listener liste = super.getListener();

			((DirectoryEventListener) liste).handleEvent(ev);

			if (tabBar != null) {
				tabBar.updateTab(owner.getIndex());
			}
		}
	}

} // End of class DirectoryWatcher
