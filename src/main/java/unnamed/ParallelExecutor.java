package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool of threads used to process large lists of entries in parallel, one thread per
 * processor.
 */
final class ParallelExecutor implements ThreadFactory {

	/**
	 * Created when the class loads, so the whole application shares one pool.
	 */
	private static final ParallelExecutor instance = new ParallelExecutor();

	private final int threadCount;
	private final ExecutorService executor;
	/**
	 * Starts at 1 so workers are named #1, #2 and so on; it is atomic because the pool may create
	 * threads concurrently.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	private ParallelExecutor() {
		// The pool size is fixed here; a later change in processor count is not picked up.
		threadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
		executor = Executors.newFixedThreadPool(threadCount, this);
	}

	static ParallelExecutor getInstance() {
		return instance;
	}

	final int getThreadCount() {
		return threadCount;
	}

	final ExecutorService getExecutor() {
		return executor;
	}

	/**
	 * Creates the pool threads as daemons, so they don't keep the application alive.
	 */
	@Override
	public final Thread newThread(Runnable task) {
		Thread thread = new Thread(task, "LogMX_EntriesWorker#" + threadNumber.getAndIncrement());
		thread.setDaemon(true);
		return thread;
	}
}
