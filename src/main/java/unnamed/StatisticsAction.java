/*
 * Menu action that asks the controller to show log details; ToolsMenu enables it only when the
 * current tab is loaded, non-empty and unlocked.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class StatisticsAction extends ToolAction
{
    private ToolsMenu owner;

    StatisticsAction(final ToolsMenu owner, final String name, final String description,
                     final String iconName, final String label, final KeyStroke accelerator)
    {
        // The label argument is dropped; only the accelerator is forwarded.
        super(name, description, iconName, null, accelerator);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController().showLogDetails();
    }
}
