/*
 * Action, named by the given text, that marks its ExternalAppsDialog as not confirmed and then
 * hides it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExternalAppsCancelAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    ExternalAppsCancelAction(ExternalAppsDialog o, String s) { super(s); this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        // confirmed is cleared before hiding, so it already reads false when the dialog is no
        // longer visible.
        this.owner.confirmed = false;
        this.owner.setVisible(false);
    }
}
