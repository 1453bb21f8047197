/*
 * Menu action that unloads the filtering state by calling the controller's static selectAllLevels.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class UnloadStateAction extends AbstractAction
{
    private LogViewActions state = null;

    UnloadStateAction(FilterStatesMenu menu, String label, Icon icon, LogViewActions state)
    {
        super(label, icon);
        this.state = state;
    }

    public final void actionPerformed(ActionEvent e) {
        LogViewActions.selectAllLevels();
    }
}
