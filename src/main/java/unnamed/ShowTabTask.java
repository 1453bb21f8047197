/*
 * Second step after TabResetTask: focuses the panel reached through the task's owner chain.
 */
package unnamed;

final class ShowTabTask
        implements Runnable
{
    private TabResetTask task = null;

    ShowTabTask(TabResetTask tabResetTask)
    {
        this.task = tabResetTask;
    }

    public final void run()
    {
        this.task.owner.owner.focusPanel(true);
    }
}
