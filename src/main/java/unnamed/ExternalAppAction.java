/*
 * Action that stands for the external-applications submenu. Firing it does nothing, and getSubMenu
 * returns the submenu that ToolsMenu fills from the configured applications.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class ExternalAppAction extends ToolAction
{
    private ToolsMenu owner;

    ExternalAppAction(final ToolsMenu owner, final String name, final String description,
                      final String iconName, final String label, final KeyStroke accelerator,
                      final int placement)
    {
        // The label is forwarded, but the accelerator is replaced by null.
        super(name, description, iconName, label, null, placement);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
    }

    protected final IconMenu getSubMenu()
    {
        return owner.externalAppsMenu;
    }
}
