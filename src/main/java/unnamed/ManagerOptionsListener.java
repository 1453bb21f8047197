package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the manager options button.
 */
final class ManagerOptionsListener implements ActionListener {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the manager panel
     */
    ManagerOptionsListener(final ManagerOptionsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // iconSet is passed to the options dialog, which applies its own changes.
        new ManagersOptionsDialog(panel.iconSet).showAndApply();
    }
}
