/*
 * Immutable record of one directory change: an EventKind code, the affected file entry and the
 * owning log tab. DirectoryWatcher builds one for each path it finds added or removed.
 */
package unnamed;

import com.tortaria.logmx.mgr.managers.FileEntry;

public final class DirectoryEvent {

	private final int type;
	private final FileEntry entry;
	private final LogTab log;

	public DirectoryEvent(final int type, final FileEntry entry, final LogTab log,
			@SuppressWarnings("unused") final DirectoryWatcher watcher) {
		this.type = type;
		this.entry = entry;
		this.log = log;
	}

	public final int getType() {
		return type;
	}

	public final FileEntry getEntry() {
		return entry;
	}

	public final LogTab getLog() {
		return log;
	}

} // End of class DirectoryEvent
