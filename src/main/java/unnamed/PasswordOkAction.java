/*
 * Confirms the password dialog by setting its confirmed flag and then disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasswordOkAction extends AbstractAction {
    private PasswordDialog dialog;

    PasswordOkAction(PasswordDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This is set before dispose, so askPassword sees the confirmation once the modal dialog
        // closes.
        this.dialog.confirmed = true;
        this.dialog.dispose();
    }
}
