/*
 * Menu action that starts a merge on a fresh FileMerger each time; ToolsMenu enables it only when
 * two or more tabs are open.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class MergeAction extends ToolAction
{
    MergeAction(final ToolsMenu menu, final String name, final String description,
                final String iconName)
    {
        super(name, description, iconName);
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        (new FileMerger()).startMerge();
    }
}
