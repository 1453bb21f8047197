/*
 * Handles the checkable auto-refresh entry. It toggles auto-reload for the current tab through the
 * controller and clears the check mark when that fails. It then relabels the menu item from the
 * tab's actual state.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

final class AutoRefreshAction extends ToolAction
{
    private ToolsMenu owner;

    AutoRefreshAction(final ToolsMenu owner, final String name, final String description,
                      final String iconName, final String label, final KeyStroke accelerator,
                      final int placement)
    {
        super(name, description, iconName, null, accelerator, placement);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        // ToolsMenu.updateItemStates clears this flag while it sets SELECTED_KEY itself; while the
        // flag is false, only the item text below is refreshed.
        if (owner.autoRefreshListening)
        {
            boolean ok;
            try
            {
                ok = owner.actionHandler.getController()
                    .setAutoReload(owner.actionHandler.getCurrentTab(),
                                   !owner.actionHandler.getCurrentTab().isAutoRefresh());
            } catch (ConfigException e)
            {
                // A ConfigException is reported to the user and treated like a refused change, so
                // the check mark is reset below.
                AppUtils.showProDialog(owner.actionHandler, "Auto-refresh feature unavailable for "
                  + "these logs in this Evaluation Version.");
                ok = false;
            }
            ToolsMenu.log.info("AR ok=" + ok);
            if (!ok)
            {
                // reset the selection state if auto-refresh could not be changed
                owner.autoRefreshAction.putValue(Action.SELECTED_KEY, false);
            }
        }
        // The text follows the tab, not the check mark: an auto-refreshing tab shows the disable
        // wording.
        owner.autoRefreshItem
            .setText(owner.actionHandler.getCurrentTab().isAutoRefresh() ? "Disable file " +
              "auto-refresh" : "Enable file auto-refresh");
    }
}
