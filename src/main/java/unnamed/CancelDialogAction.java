package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>AbstractAction</code> implementation that cancels this dialog.
 */
final class CancelDialogAction extends AbstractAction {
    /** The parent dialog. */
    private UserAccountDialog dialog = null;

    /**
     * Builds an instance of this class with given text.
     *
     * @param uad  -  the parent dialog
     * @param text -  the action name
     */
    CancelDialogAction(final UserAccountDialog uad, final String text) {
        super(text);
        dialog = uad;
    }

    /**
     * Cancels and closes the dialog.
     *
     * @param e event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // We are cancelling this dialog
        dialog.confirmed = false;
        // The flag is cleared before dispose so code reading the result after the dialog closes
        // sees a cancel.
        dialog.dispose();
    }
}
