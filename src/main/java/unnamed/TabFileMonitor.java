package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;

/**
 * Watches the file of a tab while it is not auto-refreshed: when its date or size changes, the
 * tab header shows that the file was modified since it was loaded.
 */
public final class TabFileMonitor extends AbstractWatcher implements Runnable {

	/** Polling intervals, in ms, for local and for remote files */
	private static final long LOCAL_INTERVAL = 2000L;
	private static final long REMOTE_INTERVAL = 10000L;

	private TabBar tabBar = null;
	private Thread thread = null;
	private volatile boolean stopped = false;

	public TabFileMonitor(LogTab owner) {
		super(owner);
	}

	/**
	 * Sets the tab bar told when the file is modified.
	 */
	public final void attach(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public final synchronized void start() {
		// A stopped monitor never starts again, and a second start while the thread exists does
		// nothing.
		if (thread == null && !stopped) {
			thread = new Thread(this, "LogMX_FileMonitor#" + owner.getIndex());
			// As a daemon thread, a sleeping monitor never keeps the application from exiting.
			thread.setDaemon(true);
			thread.start();
		}
	}

	@Override
	public final void stop() {
		stopped = true;
		Thread current = thread;
		if (current != null) {
			// Wakes the thread from its sleep so it returns at once instead of after up to a full
			// interval.
			current.interrupt();
		}
	}

	@Override
	public final void run() {
		LogFileManager manager = owner.getManager();
		if (manager == null) {
			return;
		}
		long interval = manager instanceof LocalFileManager ? LOCAL_INTERVAL : REMOTE_INTERVAL;
		// -1 means no baseline yet; the first successful poll only records it and never flags the
		// tab.
		long lastModified = -1L;
		long size = -1L;
		try {
			lastModified = manager.getCurrentFileLastModifDate();
			size = manager.getCurrentFileSize();
		}
		catch (Exception e) {
			// Read again at the first poll
		}

		while (!stopped) {
			try {
				Thread.sleep(interval);
			}
			catch (InterruptedException e) {
				return;
			}
			// The baseline is kept while checks are skipped, so a change made meanwhile is flagged
			// at the next check.
			if (stopped || !AppOptions.fileMonitoring || owner.isAutoRefreshActive() || owner.isLoading()) {
				continue;
			}
			try {
				long newLastModified = manager.getCurrentFileLastModifDate();
				long newSize = manager.getCurrentFileSize();
				if (lastModified == -1L) {
					lastModified = newLastModified;
					size = newSize;
				}
				else if (newLastModified != lastModified || newSize != size) {
					lastModified = newLastModified;
					size = newSize;
					if (tabBar != null) {
						tabBar.setTabModified(owner.getIndex());
					}
				}
			}
			catch (Exception e) {
				// The source can't be read now: it is checked again at the next poll
			}
		}
	}
}
