/*
 * Menu action that saves the current filtering state under its current name through the
 * controller; the menu shows it only while such a name exists.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SaveLastStateAction extends AbstractAction
{
    private LogViewActions state = null;

    SaveLastStateAction(FilterStatesMenu menu, String label, Icon icon, LogViewActions state)
    {
        super(label, icon);
        this.state = state;
    }

    public final void actionPerformed(ActionEvent e) {
        this.state.saveCurrentFilteringState();
    }
}
