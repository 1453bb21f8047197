/*
 * Button handler that opens the IDE integration window through the panel's showMessage, passing
 * null so that no extra message is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExternalToolListener implements ActionListener
{
    private FileOptionsPanel panel;

    ExternalToolListener(final FileOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        this.panel.showMessage(null);
    }
}
