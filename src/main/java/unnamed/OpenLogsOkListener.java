/*
 * Passes every action event on to the dialog it was built with as setBusyAndFlag(true, true); the
 * event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenLogsOkListener implements ActionListener {
    private OpenLogsDialog owner;

    OpenLogsOkListener(final OpenLogsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        this.owner.setBusyAndFlag(true, true);
    }
}
