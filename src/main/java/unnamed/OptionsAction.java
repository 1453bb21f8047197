/*
 * Menu action that opens the options by sending Settings.OPEN_OPTIONS through MainFrame.sendEvent,
 * with null for both other arguments; the stored owner is not read here.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class OptionsAction extends ToolAction
{
    private ToolsMenu owner;

    OptionsAction(final ToolsMenu owner, final String name, final String description,
                  final String iconName, final String label, final KeyStroke accelerator)

    {
        super(name, description, iconName, null, accelerator);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        MainFrame.sendEvent(null, Settings.OPEN_OPTIONS, null);
    }
}
