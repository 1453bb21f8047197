/*
 * A menu or toolbar action that, when run, asks the controller to refresh the entries of the
 * current tab; it reaches both through the owning edit menu's action handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class UnmarkAllAction extends ToolAction
{
    private EditMenu owner;

    UnmarkAllAction(final EditMenu owner, final String name, final String description, final String
      iconName)
    {
        super(name, description, iconName);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController().refreshEntries(owner.actionHandler.getCurrentTab());
    }
}
