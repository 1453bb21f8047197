package unnamed;

final class AboutDialogRunnable implements Runnable
{
    private AboutAction action;

    AboutDialogRunnable(final AboutAction action)
    {
        this.action = action;
    }

    public final void run()
    {
        // Runs on the event thread and parents the dialog to the menu bar's action handler.
        new AboutDialog(action.menuBar.actionHandler).show();
    }
}
