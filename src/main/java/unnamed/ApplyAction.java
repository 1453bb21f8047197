/*
 * Gives the Apply button the same handler as a table double click, which applies the selected
 * state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction
    extends AbstractAction
{

    ApplyAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.onDoubleClick();
    }

    private FilterStatesDialog owner;
}
