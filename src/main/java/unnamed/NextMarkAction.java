/*
 * Edit-menu action that asks the current controller to move the focus to the previous match. The
 * constructor passes a null tooltip to ToolAction and does not use the label argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class NextMarkAction extends ToolAction
{
    private EditMenu owner;

    NextMarkAction(final EditMenu owner, final String name, final String description,
                       final String iconName, final String label, final KeyStroke accelerator)
    {
        super(name, description, iconName, null, accelerator);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController().focusPreviousMatch();
    }
}
