package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the add button in the managers panel.
 */
final class ManagerAddListener implements ActionListener {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the listener.
     * @param p the manager panel
     */
    ManagerAddListener(final ManagerOptionsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Adding managers reuses the scan dialog, which runs on its own thread.
        panel.scanInstalledManagers();
    }
}
