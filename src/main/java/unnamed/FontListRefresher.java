/*
 * Runnable queued by the filter listener that rebuilds the font list through the listener's panel.
 */
package unnamed;

final class FontListRefresher implements Runnable
{
    private FilterItemListener listener;

    FontListRefresher(final FilterItemListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        this.listener.panel.updateFontList();
    }
}
