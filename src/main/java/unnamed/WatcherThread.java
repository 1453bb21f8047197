/*
 * Polling loop for a DirectoryWatcher: it scans, then sleeps for the watcher's interval, until
 * stop sets the stopped flag.
 */
package unnamed;

final class WatcherThread extends Thread {
	private DirectoryWatcher watcher;

	WatcherThread(final DirectoryWatcher watcher, final String owner) {
		super(owner);
		this.watcher = watcher;
	}

	@Override
	public final void run() {
		while (!watcher.stopped) {
			try {
				watcher.scan();
				// Cleared only after a scan succeeds, so files present at startup are recorded
				// without producing events.
				watcher.firstRun = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(watcher.interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		watcher.manager = null;
	}
}
