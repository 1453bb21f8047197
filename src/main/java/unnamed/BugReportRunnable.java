/*
 * Shows a new AboutDialog, built from the action's help menu handler, when run.
 */
package unnamed;

final class BugReportRunnable implements Runnable
{
    private BugReportAction action;

    BugReportRunnable(final BugReportAction action)
    {
        this.action = action;
    }

    public final void run()
    {
        new AboutDialog(action.menuBar.actionHandler).show();
    }
}
