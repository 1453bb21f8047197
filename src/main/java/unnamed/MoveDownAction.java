/*
 * Move-down toolbar action; it shifts the selected entry one row down through moveSelected(1).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveDownAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    MoveDownAction(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        this.owner.moveSelected(1);
    }
}
