/*
 * Button action that moves the selected filtering state one row down through moveSelected(1).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveStateDownAction
    extends AbstractAction
{

    MoveStateDownAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.moveSelected(1);
    }

    private FilterStatesDialog owner;
}
