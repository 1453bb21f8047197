/*
 * Background loop that refreshes the panel's memory status and then sleeps 2000 ms, so updates
 * come about every two seconds until the thread is interrupted and returns.
 */
package unnamed;

final class RefreshThread extends Thread
{
    private LogViewFrame panel;

    RefreshThread(final LogViewFrame panel, final String name)
    {
        super(name);
        this.panel = panel;
    }

    public final void run()
    {
        while (true)
        {
            panel.updateMemoryStatus();
            try
            {
                sleep(2000L);
                continue;
            } catch (InterruptedException ignored)
            {
            }
            return;
        }
    }
}
