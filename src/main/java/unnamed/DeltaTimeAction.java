/*
 * Menu action that shows elapsed time through the TabManager singleton; unlike its siblings, it
 * keeps no reference to the menu that created it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class DeltaTimeAction extends ToolAction
{
    DeltaTimeAction(final ToolsMenu menu, final String name, final String description,
                    final String iconName, final String label, final KeyStroke accelerator)
    {
        super(name, description, iconName, null, accelerator);
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        TabManager.getInstance().showElapsedTime();
    }
}
