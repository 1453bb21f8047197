package unnamed;

import java.util.List;

/**
 * Loads the given logs one after the other, each in a new tab; stops after an out of memory
 * error.
 */
final class MultiLoadTask implements Runnable {

	private final MainFrame frame;
	private final List<ItemMetadata> items;

	MultiLoadTask(MainFrame frame, List<ItemMetadata> items) {
		this.frame = frame;
		this.items = items;
	}

	@Override
	public final void run() {
		MainFrame.access$1100(frame, false);

		for (ItemMetadata item : items) {
			// Checked before each load, so an out of memory error in an earlier load stops the
			// rest.
			if (frame.outOfMemory) {
				break;
			}
			if (item.path == null || item.path.trim().isEmpty()) {
				// Blank paths are skipped without loading or waiting.
				continue;
			}

			// The load thread notifies the lock when it ends
			synchronized (MainFrame.lock) {
				// The load starts while this thread holds the lock, so its notify cannot come
				// before the wait begins.
				MainFrame.access$1200(frame, item.path, true, null, item, null);
				try {
					MainFrame.lock.wait();
				}
				catch (InterruptedException e) {
					// Interruption drops the remaining logs.
					return;
				}
			}
		}
	}
}
