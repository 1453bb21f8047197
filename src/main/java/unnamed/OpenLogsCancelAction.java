/*
 * Cancel button action: it calls setBusyAndFlag(false, false), which hides the dialog unconfirmed,
 * so chooseLogs returns null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenLogsCancelAction extends AbstractAction {
    private OpenLogsDialog owner;

    OpenLogsCancelAction(final OpenLogsDialog dialog, final String s) {
        super(s);
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        this.owner.setBusyAndFlag(false, false);
    }
}
