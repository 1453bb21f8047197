package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a series of loads, then wakes up whoever waits for their end on the given token (the
 * console mode).
 */
final class LoadBatchTask implements Runnable {

	private final Runnable loads;
	private final Object token;

	LoadBatchTask(MainFrame frame, Runnable loads, Object token) {
		this.loads = loads;
		this.token = token;
	}

	@Override
	public final void run() {
		try {
			loads.run();
		}
		finally {
			if (token != null) {
				synchronized (token) {
					((AtomicBoolean) token).set(true);
					token.notifyAll();
				}
			}
		}
	}
}
