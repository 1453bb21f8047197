package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the duplicate button in the managers panel.
 */
final class ManagerDuplicateListener implements ActionListener {
    /** Creates the listener.
     * @param p the manager panel
     */
    ManagerDuplicateListener(final ManagerOptionsPanel p) { }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        try {
            // This path always throws and catches at once, then shows the dialog and returns.
            throw new ConfigException();
        } catch (Exception ex) {
             AppUtils.showDefaultProDialog();
             return;
        }
    }
}
