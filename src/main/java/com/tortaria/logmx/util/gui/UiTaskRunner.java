package com.tortaria.logmx.util.gui;

/**
 * Runs submitted UI tasks after a delay of {@link #delayMillis} milliseconds.
 * Submitting a task interrupts the previously submitted one.
 * 
 * An interrupted task is only cancelled while it is still waiting; once
 * running, it is not stopped.
 * 
 * <p>
 * Usage: Call {@link #submit(Runnable)} to delegate the provided task to the
 * current runner.
 * <p>
 * Implementation:
 * 
 * Each task thread is delayed by SLEEP, so that a later submission can
 * interrupt it before it runs its task.
 */
public final class UiTaskRunner {
    /**
     * Delay (in milliseconds) to wait before running a task.
     */
    int delayMillis = 0;

    /**
     * Task sequence number.
     */
    private int sequence = 0;

    /**
     * Instance number of this UI task runner.
     */
    private int instanceId = 0;

    /**
     * Unsynchronized, so runners created on different threads may share an id.
     */
    private static int instanceCount = 0;

    /**
     * Last-created task thread.
     */
    private Thread runningTask = null;

    /**
     * @param delayMillis
     *            Ignored: the delay is always 800 milliseconds.
     */
    public UiTaskRunner(int delayMillis) {
        // Any argument is replaced by 800 milliseconds.
        this.delayMillis = 800;
        this.instanceId = instanceCount++;
    }

    /**
     * Submits the provided task, cancelling the previous one.
     * 
     * @param task
     *            Task to be submitted.
     * 
     */
    public synchronized final void submit(Runnable task) {
        // #1 Cancel any previously-running task
        if (this.runningTask != null) {
            // Interrupting only cancels a task still sleeping; a task already running is not
            // stopped.
            this.runningTask.interrupt();
        }

        // #2 Create task
        String taskId = this.instanceId + "/" + this.sequence++;
        this.runningTask = new UiTaskThread(this, "LogMX_UiTask-" + taskId, taskId, task);
        // Daemon, so a pending task does not keep the JVM alive.
        this.runningTask.setDaemon(true);
        this.runningTask.start();

        return;
    }

    /**
     * @return True if calling thread is the last thread created to run a
     *         task.
     */
    public final boolean isOnTaskThread() {
        boolean is = false;

        // Lets a running task check whether a newer submission has replaced it.
        if (Thread.currentThread() == this.runningTask) {
            is = true;
        }

        return is;
    }

}// UiTaskRunner
