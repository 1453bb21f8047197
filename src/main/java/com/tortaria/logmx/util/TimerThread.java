package com.tortaria.logmx.util;

/**
 * The thread that supports {@link com.tortaria.logmx.util.UndoableTimer UndoableTimer}.
 */
final class TimerThread extends Thread {

    private long          delayMillis;
    private Runnable      task;
    private UndoableTimer owner;

    TimerThread(UndoableTimer owner, String threadName, long delayInMillis,
            Runnable task) {
        super(threadName);
        this.owner = owner;
        this.delayMillis = delayInMillis;
        this.task = task;
    }

    @Override
    public final void run() {

        while (true) {

            try {
                // Waits only when no trigger is pending, so a trigger sent while the task was
                // running is not lost; the flag is checked under the lock that cancel() notifies.
                synchronized (owner.triggerLock) {
                    if (!owner.triggered) {
                        owner.triggerLock.wait();
                    }
                }

                // Flags are cleared before the delay starts, so only a trigger arriving during the
                // delay cancels this run.
                owner.cancelRequested = false;
                owner.triggered = false;

                synchronized (owner.delayLock) {
                    // Waits delay
                    owner.delayLock.wait(delayMillis);
                }

                // Run the task
                if (!owner.cancelRequested) {
                    try {
                        // Exceptions are caught so that a failing task does not end the thread and
                        // stop later triggers.
                        task.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clears a trigger that arrived while the task was running; triggered stays true,
                // so another delay follows.
                owner.cancelRequested = false;

            } catch (InterruptedException e) {
                // An interrupt is only logged and the loop goes on; this thread never stops.
                e.printStackTrace();
            }
        }
    }
}
