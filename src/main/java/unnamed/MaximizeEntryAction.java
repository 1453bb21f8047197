/*
 * Window-menu action that asks the controller to save and maximize its dividers; WindowMenu
 * enables it only while the entry details panel is not suspended.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class MaximizeEntryAction extends ToolAction
{
    private WindowMenu owner;

    MaximizeEntryAction(final WindowMenu owner, final String name, final String description,
                        final String iconName, final String label, final KeyStroke accelerator)

    {
        super(name, description, iconName, label, accelerator);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController().saveAndMaximizeDividers();
    }
}
