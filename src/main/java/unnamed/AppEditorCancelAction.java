/*
 * Cancel action of the application editor dialog: it ends the dialog through finish, passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AppEditorCancelAction extends AbstractAction
{
    private AppEditorDialog owner;

    AppEditorCancelAction(AppEditorDialog o, String s) { super(s); this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        this.owner.finish(true);
    }
}
