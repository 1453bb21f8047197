package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;

/**
 * Releases the resources of the manager of a closed or refreshed tab (files, connections), in its
 * own thread since this may block on a remote source.
 */
final class ManagerReleaseThread extends Thread {

	private final LogFileManager manager;

	ManagerReleaseThread(MainFrame frame, String name, LogTab logTab) {
		super(name);
		// The manager is read now: the tab may get a new manager before this thread runs.
		this.manager = logTab.getManager();
	}

	@Override
	public final void run() {
		// A tab without a manager leaves nothing to release.
		if (manager != null) {
			try {
				manager.releaseResources(false);
			}
			catch (Exception e) {
				// A failure is only logged, so it ends the thread without reaching the
				// uncaught-exception handler.
				MainFrame.log.warning("Error while releasing log manager: " + e);
			}
		}
	}
}
