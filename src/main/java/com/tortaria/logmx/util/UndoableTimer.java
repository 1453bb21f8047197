package com.tortaria.logmx.util;

/**
 * <p>
 * Runs the given task on a daemon thread once a delay has elapsed after a trigger.
 * Triggering again before the delay has elapsed restarts the delay, so the task runs
 * only once.
 * </p>
 */
public final class UndoableTimer {

    volatile boolean cancelRequested = false;

    volatile boolean triggered       = false;

    final Object  triggerLock     = new Object();

    final Object  delayLock       = new Object();

    public UndoableTimer(long delayINms, String threadName, Runnable undoableTimerTask) {
        // The thread is given the requested delayINms delay.
        Thread t = new TimerThread(this, "LogMX_UndoableTimerTask_" + threadName,
                delayINms, undoableTimerTask);

        // Daemon, so this endless waiting thread does not keep the JVM alive on exit.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Triggers the task, dropping any pending run and restarting the delay.
     */
    public final void cancel() {
        // Set before notify so that a thread not yet waiting still sees the trigger and does not
        // block on triggerLock.
        triggered = true;
        cancelRequested = true;

        // Interrupt delay with notify()
        synchronized (delayLock) {
            // Ends a pending delay early; because cancelRequested is true, the task is skipped and
            // the loop starts a new delay.
            delayLock.notify();
        }

        // Wake up the thread waiting for a trigger
        synchronized (triggerLock) {
            triggerLock.notify();
        }
    }
}
