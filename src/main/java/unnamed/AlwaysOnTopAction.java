/*
 * Toggles the window always-on-top option by flipping the static AppOptions.alwaysOnTop flag and
 * then asking the action handler to apply the window settings.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class AlwaysOnTopAction extends ToolAction
{
    private WindowMenu owner;

    AlwaysOnTopAction(final WindowMenu owner, final String name, final String description,
                      final String iconName, final String label, final KeyStroke accelerator,
                      final int placement)

    {
        // The label and accelerator parameters are accepted, but null is passed for both; only
        // placement is forwarded.
        super(name, description, iconName, null, null, placement);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        AppOptions.alwaysOnTop = !AppOptions.alwaysOnTop;
        owner.actionHandler.updateWindowSettings();
    }
}
