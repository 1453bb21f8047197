/*
 * Immutable event carrying a log tab, a freshness flag and file information, delivered through
 * LogFileListener.handleFileEvent.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileInfo;

public final class LogFileEvent {

	private LogTab file = null;
	private boolean fresh = false;
	private LogFileInfo info = null;

	public LogFileEvent(final LogTab file, final boolean fresh,
			final LogFileInfo info) {
		this.file = file;
		this.fresh = fresh;
		this.info = info;
	}

	public final LogTab getFile() {
		return file;
	}

	public final boolean isFresh() {
		return fresh;
	}

	public final LogFileInfo getInfo() {
		return info;
	}

} // End of class LogFileEvent
