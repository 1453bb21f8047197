/*
 * Forwards hyperlink clicks to the panel's file chooser; hover enter and exit events are ignored,
 * since only ACTIVATED calls openFileChooser.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class ChooseFileLinkListener implements HyperlinkListener
{
    private ParserTestPanel panel;

    ChooseFileLinkListener(ParserTestPanel panel)
    {
        this.panel = panel;
    }

    public final void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            this.panel.openFileChooser();
    }
}
