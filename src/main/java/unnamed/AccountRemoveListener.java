package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listener bound to the remove button in the accounts panel.
 */
final class AccountRemoveListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountRemoveListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Ask the user for confirmation
        int result = MessageDialogs.askQuestion(
                   "Remove selected user account(s)?", panel.iconSet);
        if (result == JOptionPane.OK_OPTION) {
            // Then update table
            panel.accountTable.removeSelected();
            // Refresh accounts
            panel.accountTable.refreshColumns();
            // Select the first remaining account
            if (!panel.accountTable.getProfiles().isEmpty()) {
                panel.accountTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }
    }
}
