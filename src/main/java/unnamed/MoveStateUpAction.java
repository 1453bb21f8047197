/*
 * Button action that moves the selected filtering state one row up through moveSelected(-1).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveStateUpAction
    extends AbstractAction
{

    MoveStateUpAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.moveSelected(-1);
    }

    private FilterStatesDialog owner;
}
