package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the edit button in the managers panel.
 */
final class ManagerEditListener implements ActionListener {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the listener.
     * @param p the manager panel
     */
    ManagerEditListener(final ManagerOptionsPanel p) {
        panel = p;
    }

    /**
     * Opens editing dialog.
     * @param e the action event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The edit runs on a separate thread so the modal dialog does not block this handler.
        panel.openNewManagerDialog();
    }
}
