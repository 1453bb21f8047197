/*
 * Named thread whose body runs the UpdateChecker singleton's checkForUpdates with true.
 */
package unnamed;

final class NewVersionCheckThread extends Thread
{
    NewVersionCheckThread(final NewVersionCheckStarter starter, final String name)
    {
        super(name);
    }

    public final void run()
    {
        UpdateChecker.getInstance().checkForUpdates(true);
    }
}
