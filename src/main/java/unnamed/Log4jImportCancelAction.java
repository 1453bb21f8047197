/*
 * Cancels the Log4j import dialog: it clears okPressed before disposing it, so code reading the
 * flag after the close sees no confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the dialog without confirming it
 */
final class Log4jImportCancelAction extends AbstractAction {
    private Log4jImportDialog dialog;

    Log4jImportCancelAction(Log4jImportDialog dialog, String actionName) {
        super(actionName);
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.okPressed = false;
        dialog.dispose();
    }
}
