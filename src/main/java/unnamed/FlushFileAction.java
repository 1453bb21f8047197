/*
 * Menu action that delegates flushing to the action handler's flushFile2; ToolsMenu enables it
 * only when the current file manager reports flush support.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class FlushFileAction extends ToolAction
{
    private ToolsMenu owner;

    FlushFileAction(final ToolsMenu owner, final String name, final String description,
                    final String iconName, final String label, final KeyStroke accelerator)
    {
        // The label argument is not forwarded.
        super(name, description, iconName, null, accelerator);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.flushFile2();
    }
}
