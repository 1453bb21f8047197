/*
 * Runnable that, when run, starts a new named MemoryCleanupThread and gives it this starter.
 */
package unnamed;

final class GcThreadStarter implements Runnable
{
    final LogViewFrame panel;

    GcThreadStarter(final LogViewFrame panel)
    {
        this.panel = panel;
    }

    public final void run()
    {
        (new MemoryCleanupThread(this, "LogMX_GC Thread")).start();
    }
}
