/*
 * Menu action behind the "Save current filtering state as..." item that hands the request to the
 * controller's promptSaveFilteringState.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SaveStateAsAction extends AbstractAction
{
    private LogViewActions state = null;

    SaveStateAsAction(FilterStatesMenu menu, String label, Icon icon, LogViewActions state)
    {
        super(label, icon);
        this.state = state;
    }

    public final void actionPerformed(ActionEvent e) {
        this.state.promptSaveFilteringState();
    }
}
