/*
 * Runnable that starts the update-check thread; the constructor's action argument is not kept.
 */
package unnamed;

final class NewVersionCheckStarter implements Runnable
{
    NewVersionCheckStarter(final CheckUpdatesAction checkAction)
    {
    }

    public final void run()
    {
        (new NewVersionCheckThread(this, "LogMX_NewVersionChecker")).start();
    }
}
