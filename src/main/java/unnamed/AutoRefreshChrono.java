package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.AppUtils;

/**
 * Chronometer thread tracking time since last received entry on an auto-refresh source.
 */
public final class AutoRefreshChrono extends Thread {

	/** Paused state. */
	private boolean paused = false;

	/** {@code true} if thread has been shut down. */
	boolean stopRequested = false;

	/** Timestamp of last received entry. */
	private long lastEntryTime = -1;

	/** Thread lock. */
	private final Object lock = new Object();

	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;

	/**
	 * Default constructor.
	 * 
	 * @param toolbar
	 *            The parent {@link AutoRefreshToolBar} to update
	 */
	public AutoRefreshChrono(AutoRefreshToolBar toolbar) {
		// The thread is named so it can be identified in thread dumps.
		super("LogMX_AutoRefreshChrono");
		this.panel = toolbar;
	}

	@Override
	public final void run() {

		while (true) {

			// Compute elapsed time text
			long timeElapsed = System.currentTimeMillis() - lastEntryTime;
			String timeElapsedStr = AppUtils.formatDuration(timeElapsed);

			// Set status label
			AutoRefreshToolBar panel = this.panel;
			StringBuilder status = new StringBuilder(100).append('(').append(panel.statusText).append(", ");

			// This is a reference comparison, so it is true only when the same String object was
			// set.
			if (panel.statusText == "no new entry") {
				status.append("for ").append(timeElapsedStr);
			} else {
				status.append(timeElapsedStr).append(" ago");
			}

			// Add connected loggers count in TCP mode
			LogFileManager manager = panel.logView.getManager();
			// The class name is compared, so subclasses of SocketManager do not show the logger
			// count.
			if (manager != null && manager.getClass().getName().equals(AutoRefreshToolBar.socketManagerName)) {

				SocketManager sm = (SocketManager) manager;
				boolean tcp = sm.isTcp();
				if (tcp) {
					// Count connected clients
					ConnectionPool peer = (ConnectionPool) sm.getStream();
					int connectedClients = peer.getCount();
					status.append(" - ").append(connectedClients).append(" connected logger");
					// Adds the plural "s" only when more than one logger is connected, so 0 and 1
					// stay singular.
					if (connectedClients > 1) {
						status.append("s");
					}
				}

			}

			status.append(')');

			// set status label
			panel.infoLabel.setText(status.toString());

			// Sleep a bit
			try {

				// Updates roughly every 600 ms. Stop and pause are checked only after each sleep.
				sleep(600);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (this.stopRequested) {
				return;
			}

			// Pause chronometer?
			if (this.paused) {

				// Wait until thread has been resumed (notified)
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	
	/**
	 * Sets the paused state. Paused threads sleep until they are notified.
	 */
	public final void pause() {
		// Takes effect at the thread's next check, after its current sleep.
		this.paused = true;
	}

	/**
	 * Un-pauses thread.
	 */
	public final void unpause() {

		synchronized (lock) {

			// Thread was NOT paused?
			if (!this.paused) {
				return;
			}

			// Set unpaused, and wake up thread
			this.paused = false;
			lock.notifyAll();

		}

	}

	/**
	 * Sets last entry timestamp to current date and time.
	 */
	public final void resetTimestamp() {
		this.lastEntryTime = System.currentTimeMillis();
	}

}
