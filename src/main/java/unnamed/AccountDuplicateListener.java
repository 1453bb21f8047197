package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the duplicate button in the accounts panel.
 */
final class AccountDuplicateListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountDuplicateListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int idx = panel.accountTable.getSelectedRow();
        // Copy the selected account right after it
        ManagerProtocolEntry account = (ManagerProtocolEntry) panel.accountTable.getSelectedProfile().
                                               clone();
        // The copy goes right after the original. idx is a view index and is not converted to a
        // model index.
        panel.accountTable.getProfiles().add(idx + 1, account);
        panel.accountTable.refreshColumns();
        panel.accountTable.getSelectionModel().setSelectionInterval(idx + 1,
            idx + 1);
    }
}
