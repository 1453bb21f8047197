/*
 * When run, restores the dialog's parent window to its saved bounds, then refreshes the target
 * session.
 */
package unnamed;

final class TagSettingsController implements Runnable
{
    private LogSession target;
    private TagSettingsDialog frame;

    TagSettingsController(TagSettingsDialog frame, LogSession target)
    {
        this.frame = frame;
        this.target = target;
    }

    public final void run()
    {
        frame.parent.setBounds(frame.savedBounds);
        target.refresh();
    }
}
