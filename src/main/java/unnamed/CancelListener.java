/*
 * Closes a password dialog as cancelled: the dialog is marked not confirmed before it is disposed,
 * so code reading the flag afterwards sees a refusal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private PasswordDialog dialog;

    CancelListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
