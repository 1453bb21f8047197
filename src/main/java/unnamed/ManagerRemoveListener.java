package unnamed;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listener bound to the remove button in the managers panel.
 */
final class ManagerRemoveListener implements ActionListener {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the listener.
     * @param p the manager panel
     */
    ManagerRemoveListener(final ManagerOptionsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Ask the user for confirmation
        int result = MessageDialogs.askQuestion(
                             "Remove selected manager(s)?", panel.iconSet);
        // Only an OK answer goes on; it ends in the standard dialog and not in an actual removal.
        if (result == JOptionPane.OK_OPTION) {
            try {
                // The exception is caught right away, so this path always shows the dialog.
                throw new ConfigException();
            } catch (Exception ex) {
                AppUtils.showDefaultProDialog();
            }
        }
    }
}
