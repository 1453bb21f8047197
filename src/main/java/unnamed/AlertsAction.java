/*
 * Menu action that, when fired, asks the current tab's auto-refresh toolbar to refilter; the
 * owning ToolsMenu supplies the action handler used to reach that tab.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class AlertsAction extends ToolAction
{
    private ToolsMenu owner;

    AlertsAction(final ToolsMenu owner, final String name, final String description,
                 final String iconName)
    {
        super(name, description, iconName);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getCurrentTab().getAutoRefreshToolBar().refilter();
    }
}
