/*
 * Runs the same task when the window is closing and again once it has closed, so one close can run
 * the task twice; the dialog argument is not kept.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
    private Runnable task;

    WindowCloseListener(TagSettingsDialog frame, Runnable task)
    {
        super();
        this.task = task;
    }

    public final void windowClosed(WindowEvent we)
    {
        task.run();
    }

    public final void windowClosing(WindowEvent we)
    {
        task.run();
    }
}
