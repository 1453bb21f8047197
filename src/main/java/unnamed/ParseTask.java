/*
 * Runnable that reparses the panel's sample text; the panel registers it as the listener for every
 * change to the sample document.
 */
package unnamed;

final class ParseTask implements Runnable
{
    private ParserTestPanel panel;

    ParseTask(ParserTestPanel panel)
    {
        this.panel = panel;
    }

    public final void run()
    {
        this.panel.parseSample();
    }
}
