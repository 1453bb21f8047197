package unnamed;

import com.tortaria.logmx.AppOptions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The log lines received by an HTTP server manager, waiting to be read. When it is full, the
 * lines received are dropped and the buffer is marked as overflowed.
 */
public final class ReceptionBuffer {

    /**
     * The capacity is read from the options once, when the buffer is made.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>(AppOptions.httpServerManagerQueueSize);

    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    private volatile boolean overflowed = false;

    /**
     * Adds a received line.
     *
     * @param line the line
     */
    public void addLine(String line) {
        // offer never waits. When the buffer is full, the line is dropped and the flag stays set
        // until setOverflowed(false).
        if (!lines.offer(line)) {
            overflowed = true;
        }
    }

    /**
     * @param blocking true to wait until a line is received, false to return at once
     * @return the next line, or null if none (when not blocking)
     * @throws InterruptedException if interrupted while waiting
     */
    public String readLine(boolean blocking) throws InterruptedException {
        // take waits with no time limit.
        return blocking ? lines.take() : lines.poll();
    }

    /**
     * @return true if lines were dropped because the buffer was full
     */
    public boolean isOverflowed() {
        return overflowed;
    }

    public void setOverflowed(boolean overflowed) {
        this.overflowed = overflowed;
    }
}
