/*
 * Menu action that saves the current filtering state through the controller, passing null rather
 * than a name to saveFilteringState.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SaveStateAction extends AbstractAction
{
    private LogViewActions state = null;

    SaveStateAction(FilterStatesMenu menu, String label, Icon icon, LogViewActions state)
    {
        super(label, icon);
        this.state = state;
    }

    public final void actionPerformed(ActionEvent e) {
        this.state.saveFilteringState(null);
    }
}
