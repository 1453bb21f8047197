package unnamed;

import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chosen logs as one merged view: in a new tab (merge mode SPECIFIED_FILES), or in the
 * current tab together with its own log(s) (merge mode WITH_CURRENT). The merge itself is done by
 * the load thread of the merge URL.
 */
final class MergeLoadTask implements Runnable {

	private final MainFrame frame;
	private final ItemMetadata meta;
	private final List<ItemMetadata> items;

	/**
	 * @param frame the main window
	 * @param meta the options of the merge (merge mode and type, encoding, ...)
	 * @param items the logs to merge
	 */
	MergeLoadTask(MainFrame frame, ItemMetadata meta, List<ItemMetadata> items) {
		this.frame = frame;
		this.meta = meta;
		this.items = items;
	}

	@Override
	public final void run() {
		final List<String> paths = new ArrayList<String>();
		LogTab target = null;

		// Merging with the current tab needs a loaded one; otherwise target stays null.
		if (this.meta.mergeMode == MergeMode.WITH_CURRENT && this.frame.isCurrentLoaded()) {
			target = this.frame.getCurrentTab();
			// The current log is put first in paths.
			addPath(paths, target.getManager().getCurrentURL());
		}
		for (final ItemMetadata item : this.items) {
			// Null and blank paths are skipped.
			if (item.path != null && !LogSourceEntry.isBlank(item.path)) {
				addPath(paths, item.path);
			}
		}
		// Nothing to merge: no load is started.
		if (paths.isEmpty()) {
			return;
		}

		final String url = "merge://" + BuiltinStreamManager.joinMergeUrls(paths);
		// The merge URL is written back into meta, the same object the caller passed in.
		this.meta.path = url;

		// The load thread notifies the lock when it ends
		synchronized (MainFrame.lock) {
			// Started while the lock is held: the load thread can only notify once wait has
			// released the lock, so the notification cannot come before the wait.
			this.frame.loadFileAsync(url, true, target, this.meta, null);
			try {
				// Blocks this thread until the load ends.
				MainFrame.lock.wait();
			}
			catch (InterruptedException e) {
				// Interruption only ends the wait; the load already started goes on.
				return;
			}
		}
	}

	/**
	 * Adds the URL, or the URLs of a merge URL.
	 */
	private static void addPath(final List<String> paths, final String url) {
		// A merge URL adds its parts, so merges never nest.
		if (url.startsWith("merge://")) {
			paths.addAll(BuiltinStreamManager.splitMergeUrl(url));
		}
		else {
			paths.add(url);
		}
	}
}
