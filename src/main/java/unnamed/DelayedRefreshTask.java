/*
 * Runs on the event thread and calls refresh() on the panel held by the thread that queued it.
 */
package unnamed;

final class DelayedRefreshTask
        implements Runnable
{
    private DelayedRefreshThread thread = null;

    DelayedRefreshTask(DelayedRefreshThread th)
    {
        this.thread = th;
    }

    public final void run()
    {
        this.thread.panel.refresh();
    }
}
