/*
 * Menu action bound to the export entry; it delegates to the action handler, and ToolsMenu enables
 * it only for a loaded, unlocked, non-empty tab.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ExportAction extends ToolAction
{
    private ToolsMenu owner;

    ExportAction(final ToolsMenu owner, final String name, final String description,
                 final String iconName)
    {
        super(name, description, iconName);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        // Opens the export dialog (showHelpDialog creates it).
        owner.actionHandler.showHelpDialog();
    }
}
