/*
 * Menu action that asks the controller to open the filtering states dialog when chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ManageStatesAction extends AbstractAction
{
    private LogViewActions state = null;

    ManageStatesAction(FilterStatesMenu menu, String label, LogViewActions state)
    {
        super(label);
        this.state = state;
    }

    public final void actionPerformed(ActionEvent e) {
        this.state.showFilterManagerDialog();
    }
}
