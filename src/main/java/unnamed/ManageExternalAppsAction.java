/*
 * Plain Swing action, placed last in the external-apps submenu, that fetches the controller and
 * then calls LogViewActions.showStartupDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ManageExternalAppsAction extends AbstractAction
{
    private ToolsMenu owner;

    ManageExternalAppsAction(final ToolsMenu owner, final String name)
    {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController();
        LogViewActions.showStartupDialog();
    }
}
