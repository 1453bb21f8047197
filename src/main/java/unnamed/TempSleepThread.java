package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs a task on the event thread after a short pause, so that it comes after the views changed
 * (for example after another tab was selected).
 */
final class TempSleepThread extends Thread {

    private final Runnable task;

    TempSleepThread(final String name, final Runnable task) {
        super(name);
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(300L);
        }
        catch (final InterruptedException e) {
            // run now
        }
        // The task always runs on the event thread, whether or not the pause was interrupted.
        SwingUtilities.invokeLater(this.task);
    }
}
