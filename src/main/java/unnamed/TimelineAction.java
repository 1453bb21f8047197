/*
 * Checkable action that toggles the current tab's timeline through the controller and then
 * relabels the menu item from the tab's resulting visibility.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class TimelineAction extends ToolAction
{
    private ToolsMenu owner;

    TimelineAction(final ToolsMenu owner, final String name, final String description,
                   final String iconName, final String label, final KeyStroke accelerator,
                   final int placement)
    {
        super(name, description, iconName, null, accelerator, placement);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        // This flag is false while ToolsMenu.updateItemStates sets SELECTED_KEY; in that case only
        // the text is refreshed and visibility is left alone.
        if (owner.timelineListening)
        {
            owner.actionHandler.getController().setTimelineVisible(owner.actionHandler.getCurrentTab(),
                !owner.actionHandler.getCurrentTab().isTimelineVisible());
        }
        owner.updateTimelineText();
    }
}
