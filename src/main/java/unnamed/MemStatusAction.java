/*
 * Checkable action for the memory status entry. It passes the negation of
 * AppOptions.showMemStatusPanel to the controller's setCorrelationEnabled.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class MemStatusAction extends ToolAction
{
    private ToolsMenu owner;

    MemStatusAction(final ToolsMenu owner, final String name, final String description,
                    final String iconName, final String label, final KeyStroke accelerator,
                    final int placement)
    {
        super(name, description, iconName, null, null, placement);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        owner.actionHandler.getController()
            .setCorrelationEnabled(!AppOptions.showMemStatusPanel);
        // The text is read back from the flag after the controller call, so the item shows
        // whatever the flag holds at that point.
        owner.updateMemStatusText();
    }
}
