/*
 * Move-up toolbar action; it shifts the selected entry one row up through moveSelected(-1).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveUpAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    MoveUpAction(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        this.owner.moveSelected(-1);
    }
}
