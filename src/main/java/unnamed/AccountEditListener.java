package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the edit button in the accounts panel.
 */
final class AccountEditListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountEditListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
            // Opens the edit dialog
            int idx = panel.accountTable.convertRowIndexToModel(
              panel.accountTable.getSelectedRow());
            ManagerProtocolEntry account = panel.accountTable.getSelectedProfile();
            if (panel.editAccount(account)) {
                // Update account
                panel.accountTable.getProfiles().set(idx, account);
                panel.accountTable.refreshColumns();
            }
    }
}
