/*
 * When run, re-validates and lays out the dialog's content pane again, so size changes of its
 * children take effect.
 */
package unnamed;

final class TagChangeListener implements Runnable
{
    private TagSettingsDialog frame;

    TagChangeListener(TagSettingsDialog frame)
    {
        this.frame = frame;
    }

    public final void run()
    {
        frame.getContentPane().invalidate();
        frame.getContentPane().validate();
        frame.getContentPane().doLayout();
    }
}
