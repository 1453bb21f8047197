/*
 * Menu action that hands the current tab to FileOpener.openCurrent; ToolsMenu enables it only when
 * that tab is loaded, non-empty and unlocked.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class CorrelateAction extends ToolAction
{
    private ToolsMenu owner;

    CorrelateAction(final ToolsMenu owner, final String name, final String description,
                    final String iconName)
    {
        super(name, description, iconName);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        FileOpener.openCurrent(owner.actionHandler.getCurrentTab());
    }
}
