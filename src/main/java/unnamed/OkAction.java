/*
 * Marks the dialog changed before disposing it, so showDialog stores the edited list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction
    implements ActionListener
{

    OkAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.changed = true;
        owner.dispose();
    }

    private FilterStatesDialog owner;
}
