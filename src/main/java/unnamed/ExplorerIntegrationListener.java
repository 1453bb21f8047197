/*
 * Button handler that creates the Windows Explorer integration dialog from the panel's icon set on
 * each click; the panel enables the button only on Windows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExplorerIntegrationListener implements ActionListener
{
    private FileOptionsPanel options;

    ExplorerIntegrationListener(final FileOptionsPanel options)
    {
        this.options = options;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        new ShellIntegrationDialog(this.options.iconSet);
    }
}
