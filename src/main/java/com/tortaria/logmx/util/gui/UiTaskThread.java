/*
 * Worker thread for UiTaskRunner: it sleeps for the owner's delay, then runs the task; an
 * interrupt during the sleep cancels the task instead.
 */
package com.tortaria.logmx.util.gui;

final class UiTaskThread extends Thread {
    private String taskId = null;
    private Runnable task = null;

    private UiTaskRunner owner = null;

    UiTaskThread(UiTaskRunner owner, String name, String taskId, Runnable task) {
        super(name);
        this.owner = owner;
        this.taskId = taskId;
        this.task = task;
        return;
    }

    @Override
    public final void run() {
        try {
            System.err.println("Task " + this.taskId + " waiting...");
            // Only this sleep responds to interrupt; once task.run starts, a later submission no
            // longer stops it.
            sleep(this.owner.delayMillis);
            System.err.println("Task " + this.taskId + " running...");
            task.run();
            System.err.println("Task " + this.taskId + " finished");
        } catch (InterruptedException interruptedEx) {
            System.err.println("Task " + this.taskId + " cancelled");
        }

        return;
    }
}// UiTaskThread
